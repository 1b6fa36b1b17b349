/*
 * Callback contract for any component that receives app Event objects.
 */
package app.compose

import app.events.Event

interface EventListener {
    fun onEvent(event: Event)
}
