/*
 * Exposes a paged admin list and a logout response; the paging source is built from api, token and
 * sessionStore when the flow needs one.
 */
package app.category.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.admin.AdminPagingSource
import app.data.UserApi
import app.session.SessionStore
import com.ralvitor.sandiegoairport.network.response.LogOutResponse
import retrofit2.Response

class AdminViewModel(val api: UserApi) : ViewModel() {
        var sessionStore : SessionStore?=null
        var token = ""
    /**
     * sessionStore must be set before this flow is collected, or the factory's !! throws; cachedIn
     * keeps loaded pages in viewModelScope.
     */
    val pagingFlow = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { AdminPagingSource(api, token, sessionStore!!) }
    ).flow.cachedIn(viewModelScope)

    val logoutResult: MutableLiveData<Response<LogOutResponse>> = MutableLiveData()
}
