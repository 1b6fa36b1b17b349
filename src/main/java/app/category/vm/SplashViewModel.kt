package app.category.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.base.safeApiCall
import app.config.AppConstants
import app.data.Result
import app.presenter.GetAllTagsSearchContinuation
import app.presenter.GetSettingsContinuation
import app.presenter.GetTokensContinuation
import app.presenter.SplashRepository
import app.session.SplashListener
import com.ralvitor.sandiegoairport.network.response.Categories
import com.ralvitor.sandiegoairport.network.response.GetAllPagesResponseList
import com.ralvitor.sandiegoairport.network.response.InitApiResponse
import com.ralvitor.sandiegoairport.network.response.MasterTokenResponse
import com.ralvitor.sandiegoairport.network.response.Tags
import com.ralvitor.sandiegoairport.network.response.settingsResponse.SettingsResponse
import com.ralvitor.sandiegoairport.ui.adapters.PostPagingSource
import com.ralvitor.sandiegoairport.ui.adapters.TagspagingSource
import kotlinx.coroutines.launch

class SplashViewModel(val repository: SplashRepository) : ViewModel(){

        /**
         * Must be set through setListener before either paging flow is collected, because both
         * factories dereference it with !!.
         */
        var listener: SplashListener? = null

        val tokenResult: MutableLiveData<Result<MasterTokenResponse>> = MutableLiveData()
        val settingsResult: MutableLiveData<Result<SettingsResponse>> = MutableLiveData()
        val initResult: MutableLiveData<Result<InitApiResponse>> = MutableLiveData()
        val allPagesResult: MutableLiveData<Result<GetAllPagesResponseList>> = MutableLiveData()
        val allPagesListResult: MutableLiveData<Result<List<GetAllPagesResponseList>>> = MutableLiveData()
        val pageDetailsResult: MutableLiveData<Result<GetAllPagesResponseList>> = MutableLiveData()
        val categoriesResult: MutableLiveData<Result<List<Categories>>> = MutableLiveData()
        val tagsResult: MutableLiveData<Result<List<Tags>>> = MutableLiveData()
        val tagsSearchResult: MutableLiveData<Result<List<Tags>>> = MutableLiveData()

        /** The tag search results (tagsSearchResult) under the name the tags screen reads. */
        val search: LiveData<Result<List<Tags>>>
                get() = tagsSearchResult

        /** The tag list (tagsResult) under the name the tags screen reads; tagsToken fills it. */
        val tags: LiveData<Result<List<Tags>>>
                get() = tagsResult

        /**
         * Why the last settings fetch was made: true when the init call asked for it
         * (Constants.IS_INIT_API_CALLED), false for the fetch that follows a new token.
         */
        var isSettingsCalled = false

        /**
         * This map object, not a copy, is handed to every source the paging factories create.
         */
        var queryParams = HashMap<String, String>()

        fun getSettings(masterToken: String) {
                // viewModelScope runs on the main dispatcher, so setting value is allowed. Each
                // call launches on its own, and the last one to finish wins.
                viewModelScope.launch {
                        settingsResult.value = safeApiCall(
                                GetSettingsContinuation(repository, masterToken)
                        )
                }
        }

        /**
         * Same pattern as getSettings, and it is cancelled when the ViewModel is cleared.
         */
        fun getToken() {
                viewModelScope.launch {
                        tokenResult.value = safeApiCall(
                                GetTokensContinuation(repository)
                        )
                }
        }

        /**
         * The start-up's name for getSettings. Without a token it uses the current master token,
         * AppConstants.masterToken, which SplashFragment and TokenObserver keep up to date.
         */
        fun fetchSettings(
                token: String = AppConstants.masterToken,
                isSettingsCalledParam: Boolean = false
        ) {
                isSettingsCalled = isSettingsCalledParam
                getSettings(token)
        }

        /** The start-up's name for getToken. */
        fun fetchToken() = getToken()

        /**
         * Loads the tags that match [queryMap] (e.g. "search") through the repository into
         * [tags]. Like getSettings, each call launches on its own in viewModelScope.
         */
        fun tagsToken(masterToken: String, queryMap: Map<String, String>) {
                viewModelScope.launch {
                        tagsResult.value = safeApiCall(
                                GetAllTagsSearchContinuation(repository, masterToken, HashMap(queryMap))
                        )
                }
        }

        // Paging-based post list
        val postPagingFlow = Pager(
                config = PagingConfig(pageSize = 2),
                pagingSourceFactory = { PostPagingSource(repository, queryParams, listener!!) }
        ).flow.cachedIn(viewModelScope)

        /**
         * pageSize 2 with the default initialLoadSize of three pages makes the first load six
         * items. cachedIn keeps loaded pages across configuration changes.
         */
        val tagsPagingFlow = Pager(
                config = PagingConfig(pageSize = 2),
                pagingSourceFactory = { TagspagingSource(repository, queryParams, listener!!) }
        ).flow.cachedIn(viewModelScope)

        @JvmName("setSplashListener")
        fun setListener(listener: SplashListener) {
                this.listener = listener
        }
}
