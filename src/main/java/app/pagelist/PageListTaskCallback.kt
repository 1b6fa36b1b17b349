/*
 * Adapts one stored target to six callbacks: finishing a wakeful intent, queueing a topic
 * operation and returning its pending task, grouping cursor rows into a map of sets, swipe refresh
 * for the page list, a Callable that feeds items to a consumer, and an insets listener that
 * records the status bar height. Each method casts target to its own type, so only the method that
 * matches the construction argument can run. State is shared only through objects reached from
 * target and the global status bar height fields.
 */
package app.pagelist

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils
import android.view.View

import androidx.legacy.content.WakefulBroadcastReceiver
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.arch.core.util.Function
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.appmysite.baselibrary.custompages.AMSCustomPageListView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.ralvitor.sandiegoairport.R

import app.connection.TopicOperation
import app.connection.TopicsSubscriber

import common.AppUtils

import java.util.ArrayDeque
import java.util.HashSet
import java.util.concurrent.Callable

import kotlin.jvm.internal.Ref

import theme.StatusBarData

class PageListTaskCallback(private val target: Any) : SwipeRefreshLayout.OnRefreshListener, Callable<Any?>,
    Function<Cursor, Any?>, SuccessContinuation<Any?, Any?>, OnCompleteListener<Any?>, OnApplyWindowInsetsListener {
    override fun onComplete(task: Task<Any?>) {
        // Releases the wake lock held for this intent once the task completes, whatever the
        // outcome.
        WakefulBroadcastReceiver.completeWakefulIntent(this.target as Intent)
    }

    /**
     * The operation's serialized form is skipped when empty or when it contains queue.itemSeparator. Work is
     * scheduled only if the set did not already hold it, so repeats start nothing new.
     */
    override fun then(result: Any?): Task<Any?> {
        val topic = this.target as String
        val subscriber = result as TopicsSubscriber
        // The serialized form of this operation is both the queue item and the pendingOperations
        // key, so both refer to the same operation.
        val operation = TopicOperation("S", topic)
        val store = subscriber.store
        // store's lock is held while queue.internalQueue's lock is taken. Other code locking both must
        // use the same order.
        synchronized(store) {
            val queue = store.queue
            val serialized = operation.serialized
            if (!TextUtils.isEmpty(serialized) && !serialized.contains(queue.itemSeparator)) {
                synchronized(queue.internalQueue) {
                    if (queue.internalQueue.add(serialized)) {
                        // syncState is handed to syncExecutor and does not run inline under the
                        // locks.
                        queue.syncExecutor.execute { queue.syncState() }
                    }
                }
            }
        }
        // A new source is made on every call, even when the operation was already queued. Repeated
        // calls for one topic each get their own task.
        val taskCompletionSource = TaskCompletionSource<Any?>()
        val pendingOperations = subscriber.pendingOperations
        synchronized(pendingOperations) {
            val key = operation.serialized
            val deque: ArrayDeque<TaskCompletionSource<Any?>>
            // Sources for the same key share one deque in arrival order; for example, two calls
            // for one topic leave a deque of two sources.
            if (pendingOperations.containsKey(key)) {
                deque = pendingOperations[key]!!
            } else {
                deque = ArrayDeque()
                pendingOperations[key] = deque
            }
            deque.add(taskCompletionSource)
        }
        // This method never completes the source; the task finishes only when its entry in
        // pendingOperations is completed.
        val task = taskCompletionSource.getTask()
        subscriber.startTopicsSyncIfNecessary()
        return task
    }

    override fun apply(cursor: Cursor): Any? {
        @Suppress("UNCHECKED_CAST")
        val metadata = this.target as MutableMap<Long, MutableSet<Pair<String, String>>>
        // Rows are grouped by column 0. For example, rows (7,a,b), (7,c,d) and (9,a,b) give 7 ->
        // {(a,b),(c,d)} and 9 -> {(a,b)}. A new key gets a HashSet, which keeps a repeated pair
        // once.
        while (cursor.moveToNext()) {
            val key = cursor.getLong(0)
            var set = metadata[key]
            if (set == null) {
                set = HashSet()
                metadata[key] = set
            }
            set.add(Pair(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    /**
     * Same offline test as the category list. When online, it hides the image, shows the list and
     * asks the listener to refresh. Otherwise it shows the image and hides the list.
     */
    override fun onRefresh() {
        val amsCustomPageListView = this.target as AMSCustomPageListView
        // The spinner is stopped before the connectivity check, on both branches.
        amsCustomPageListView.swipeRefreshLayout!!.setRefreshing(false)
        val connectivityManager =
            amsCustomPageListView.mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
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
            amsCustomPageListView.noInternetImage?.setVisibility(View.GONE)
            amsCustomPageListView.pageItemsRecycler.setVisibility(View.VISIBLE)
            // Only the online branch asks for new data; with no listener, the list is just shown
            // again.
            amsCustomPageListView.listener?.refresh()
        } else {
            amsCustomPageListView.noInternetImage?.setImageResource(R.drawable.img_no_internet)
            amsCustomPageListView.noInternetImage?.setVisibility(View.VISIBLE)
            amsCustomPageListView.pageItemsRecycler.setVisibility(View.GONE)
        }
    }

    /**
     * Every element from initializer.first() is passed to initializer.second with the fixed value 1, and an empty
     * result does nothing.
     */
    override fun call(): Any? {
        val initializer = this.target as Pair<() -> Iterable<Any?>, (Any?, Int) -> Unit>
        // initializer.first() is called once, and its result is iterated once.
        for (context in initializer.first()) {
            initializer.second(context, 1)
        }
        return null
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBarHeight = this.target as Ref.IntRef
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        statusBarHeight.element = systemBars.top
        // Top padding is 0 and the top inset is stored as the height. The left, right and bottom
        // sides are padded by the system bars.
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
        // Each insets pass overwrites the IntRef, AppUtils and StatusBarData heights in turn.
        AppUtils.statusBarHeight = statusBarHeight.element
        StatusBarData.statusBarHeight = AppUtils.statusBarHeight
        // Returning CONSUMED stops these insets from reaching the view's children.
        return WindowInsetsCompat.CONSUMED
    }
}
