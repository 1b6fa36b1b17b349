/*
 * Keeps an ordered, duplicate-free queue of subscribe and unsubscribe requests in
 * SharedPreferences and drains it into a stored set of subscribed topics. TopicsSubscriber
 * repeatedly peeks the head under the store's lock, commits its effect on the topic set, removes
 * it, then completes every task waiting on that exact serialized text. The queue rewrites its
 * stored string after each removal.
 */
package app.connection

import android.content.SharedPreferences
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * One topic operation of the app's topic subscriptions: [action] "S" subscribes to [topic], "U" unsubscribes.
 * It is queued in its serialized form "<action>!<topic>".
 */
class TopicOperation(val action: String, val topic: String) {
    val serialized: String = "$action!$topic"

    companion object {
        /** The operation that [serialized] stands for, or null if it is not "<action>!<topic>". */
        fun parse(serialized: String): TopicOperation? {
            val separator = serialized.indexOf('!')
            // Null for no '!' (index -1), a leading one (empty action) or a trailing one (empty
            // topic); "S!news" splits at 1 into "S" and "news".
            if (separator <= 0 || separator == serialized.length - 1) {
                return null
            }
            // Splits at the first '!', so "U!a!b" gives topic "a!b"; the action itself is not
            // checked.
            return TopicOperation(serialized.substring(0, separator), serialized.substring(separator + 1))
        }
    }
}

/**
 * The persisted queue of serialized topic operations, in order and each once. [syncState] writes it to [preferences]
 * under [key], the entries joined by [itemSeparator] (which an entry therefore may not contain); the writes run on
 * [syncExecutor]. Whoever changes [internalQueue] holds its lock.
 */
class TopicOperationQueue(
    private val preferences: SharedPreferences,
    private val key: String,
    val itemSeparator: String,
    val syncExecutor: Executor
) {
    /**
     * Insertion order makes peek return the oldest entry, and a repeated operation is stored once.
     */
    val internalQueue: MutableSet<String> = LinkedHashSet()

    init {
        // An empty stored string splits into one empty entry, which the filter drops, so a new
        // queue starts empty.
        preferences.getString(key, "")!!.split(itemSeparator).filter { it.isNotEmpty() }.forEach { internalQueue.add(it) }
    }

    fun syncState() {
        val joined = synchronized(internalQueue) { internalQueue.joinToString(itemSeparator) }
        preferences.edit().putString(key, joined).commit()
    }

    fun peek(): String? = synchronized(internalQueue) { internalQueue.firstOrNull() }

    fun remove(serialized: String): Boolean {
        val removed = synchronized(internalQueue) { internalQueue.remove(serialized) }
        if (removed) {
            // The write runs later on the executor, so the stored string can still list the
            // removed entry for a moment.
            syncExecutor.execute { syncState() }
        }
        return removed
    }
}

/** Holds the operation queue; code that adds to the queue locks the store first. */
class TopicsStore(val queue: TopicOperationQueue)

/**
 * Applies the queued topic operations to the set of subscribed topics (kept in [preferences] under
 * [SUBSCRIBED_TOPICS]) and completes the tasks that wait for each operation, keyed by its serialized form.
 */
class TopicsSubscriber(val store: TopicsStore, private val preferences: SharedPreferences) {
    val pendingOperations: MutableMap<String, ArrayDeque<TaskCompletionSource<Any?>>> = HashMap()

    val subscribedTopics: Set<String>
        get() = HashSet(preferences.getStringSet(SUBSCRIBED_TOPICS, emptySet())!!)

    /** Works through the queue until it is empty; an entry that is no operation is dropped. */
    fun startTopicsSyncIfNecessary() {
        while (true) {
            // The head stays queued until its effect on the topic set is committed.
            val serialized = synchronized(store) { store.queue.peek() } ?: return
            val operation = TopicOperation.parse(serialized)
            if (operation != null) {
                val topics = HashSet(subscribedTopics)
                // Every action other than "S" removes the topic.
                if (operation.action == "S") topics.add(operation.topic) else topics.remove(operation.topic)
                preferences.edit().putStringSet(SUBSCRIBED_TOPICS, topics).commit()
            }
            // Unparseable entries are removed as well, so one cannot stall the loop.
            synchronized(store) { store.queue.remove(serialized) }
            val waiting = synchronized(pendingOperations) { pendingOperations.remove(serialized) }
            while (waiting != null && waiting.isNotEmpty()) {
                val source = waiting.poll()!!
                // Waiters on an unparseable entry fail with its text as the message.
                if (operation != null) source.trySetResult(null) else source.trySetException(IllegalArgumentException(serialized))
            }
        }
    }

    companion object {
        const val SUBSCRIBED_TOPICS = "subscribed_topics"
    }
}
