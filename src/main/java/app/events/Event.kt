package app.events

/**
 * Something that happened in the app, handed to an EventListener: its [name], the values that go with it, and when it
 * happened (System.currentTimeMillis()).
 */
data class Event(
    val name: String,
    val params: Map<String, Any?> = emptyMap(),
    val timeMillis: Long = System.currentTimeMillis()
)
