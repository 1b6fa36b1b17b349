/*
 * Adapts one stored target to five callback interfaces: a Sentry scope callback, a task
 * continuation, a Callable, a cursor Function and a swipe refresh listener. Each method casts
 * target to the one type it needs. Only the method that matches the construction argument can run,
 * and any other throws ClassCastException. The methods keep no state of their own and never call
 * each other.
 */
package app.pagelist

import android.content.Context
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View

import androidx.arch.core.util.Function
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.appmysite.baselibrary.custompages.AMSCustomCategoryListView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.ralvitor.sandiegoairport.R

import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.JsonObjectReader
import io.sentry.ScopeCallback

import java.util.Objects
import java.util.concurrent.Callable

class CallbackAdapter(private val target: Any) : SwipeRefreshLayout.OnRefreshListener, Function<Cursor, Any?>,
    Continuation<Any?, Any?>, Callable<Any?>, ScopeCallback {

    override fun run(scope: IScope) {
        val activeTransaction = this.target as ITransaction
        // withTransaction holds the scope's transaction lock around the identity check and
        // clearTransaction(), so the transaction cannot change between them.
        scope.withTransaction { transaction ->
            if (transaction === activeTransaction) {
                scope.clearTransaction()
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val taskCompletionSource = this.target as TaskCompletionSource<Any?>
        // trySetResult and trySetException return false and change nothing if the source is
        // already complete, so a later outcome is dropped.
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult())
        } else {
            val exception = task.getException()
            // A cancelled task has no exception. requireNonNull then throws NullPointerException,
            // which fails this continuation and leaves the source untouched.
            Objects.requireNonNull(exception)
            taskCompletionSource.trySetException(exception!!)
        }
        return null
    }

    override fun call(): Any? {
        // Each call consumes the reader's next value as a string and advances the reader.
        return (this.target as JsonObjectReader).nextString()
    }

    override fun apply(cursor: Cursor): Any? {
        val store = this.target as (Long, String, String) -> Unit
        // Iteration starts at the cursor's current position, and the cursor is not closed here.
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val name = cursor.getString(1)
            // Column 0 is read as an Int and widened to Long. Every row passes the fixed text
            // "MESSAGE_TOO_OLD" together with the column 1 string.
            store(count.toLong(), "MESSAGE_TOO_OLD", name)
        }
        return null
    }

    /**
     * The spinner stops at once. Only Wi-Fi or cellular transport counts as online, so other
     * transports take the offline branch. That branch shows the no-internet image and hides the
     * list; the online branch hides the image and shows the list again.
     */
    override fun onRefresh() {
        val amsCustomCategoryListView = this.target as AMSCustomCategoryListView
        // The spinner is stopped first, so it ends even though this listener starts no reload.
        amsCustomCategoryListView.swipeRefreshLayout!!.setRefreshing(false)
        val connectivityManager =
            amsCustomCategoryListView.mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.getActiveNetwork()
        var isConnected = false
        if (activeNetwork != null) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null
                && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            ) {
                isConnected = true
            }
        }
        if (isConnected) {
            amsCustomCategoryListView.noInternetImage?.setVisibility(View.GONE)
            // Unlike the page-list listener, nothing asks for new data here; the list is only
            // shown again.
            amsCustomCategoryListView.pageItemsRecycler.setVisibility(View.VISIBLE)
        } else {
            amsCustomCategoryListView.noInternetImage?.setImageResource(R.drawable.img_no_internet)
            amsCustomCategoryListView.noInternetImage?.setVisibility(View.VISIBLE)
            amsCustomCategoryListView.pageItemsRecycler.setVisibility(View.GONE)
        }
    }
}
