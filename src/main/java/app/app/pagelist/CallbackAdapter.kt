package app.pagelist

import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.ImageView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.appmysite.baselibrary.custompages.AMSCustomCategoryListView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.ralvitor.sandiegoairport.R

import io.sentry.t1_2
import io.sentry.u1_2
import io.sentry.v0_2
import io.sentry.w0_2

import java.util.Objects

/**
 * One adapter serves several callback interfaces. Each method casts target to the type it needs,
 * so only the method matching the wrapped object may run.
 */
class CallbackAdapter(private val target: Any) : SwipeRefreshLayout.OnRefreshListener, g9.t_2.a_2<Cursor, Any?>,
    Continuation<Any?, Any?>, v0_2.b_2, u1_2 {

    override fun c(scope: t1_2) {
        val gestureListener = this.target as io.sentry.android.core.internal.gestures.d_2
        // The identity check and scope.a() share scope.n's lock, so scope.b cannot change between
        // them.
        synchronized(scope.n) {
            if (scope.b === gestureListener.e) {
                scope.a()
            }
        }
    }

    /**
     * Copies the task's outcome into target. trySet ignores a second completion instead of
     * throwing. A failed task without an exception makes requireNonNull throw.
     */
    override fun then(task: Task<Any?>): Any? {
        val taskCompletionSource = this.target as TaskCompletionSource<Any?>
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult())
        } else {
            val exception = task.getException()
            Objects.requireNonNull(exception)
            taskCompletionSource.trySetException(exception!!)
        }
        return null
    }

    override fun a(): Any? {
        return (this.target as w0_2).J()
    }

    /**
     * Each row supplies an int from column 0 and a string from column 1, always sent with
     * MESSAGE_TOO_OLD. An empty cursor sends nothing.
     */
    override fun apply(cursor: Cursor): Any? {
        val store = this.target as g9.t_2
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val name = cursor.getString(1)
            store.b(count, c9.c_2.a_2.MESSAGE_TOO_OLD, name)
        }
        return null
    }

    /**
     * The spinner stops at once. Only Wi-Fi or cellular transport counts as online, so other
     * transports take the offline branch. That branch shows the no-internet image and hides the
     * list.
     */
    override fun onRefresh() {
        val amsCustomCategoryListView = this.target as AMSCustomCategoryListView
        amsCustomCategoryListView.swipeRefreshLayout!!.setRefreshing(false)
        val connectivityManager =
            amsCustomCategoryListView.mContext!!.getSystemService("connectivity") as ConnectivityManager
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
            val imageView: ImageView? = amsCustomCategoryListView.noInternetImage
            if (imageView != null) {
                imageView.setVisibility(View.GONE)
            }
        } else {
            val imageView2: ImageView? = amsCustomCategoryListView.noInternetImage
            if (imageView2 != null) {
                imageView2.setImageResource(R.drawable.img_no_internet)
            }
            val imageView3: ImageView? = amsCustomCategoryListView.noInternetImage
            if (imageView3 != null) {
                imageView3.setVisibility(View.VISIBLE)
            }
            val relativeLayout: View = amsCustomCategoryListView.pageItemsRecycler
            relativeLayout.setVisibility(View.GONE)
        }
    }
}
