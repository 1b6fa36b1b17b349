/*
 * Creates RouteDispatchers; FACTORY is a shared default that builds a dispatcher directly from its
 * arguments.
 */
package app.navigation

import app.routes.Route

interface RouteDispatcherProvider {
    fun create(navigator: RouteNavigator, route: Route): RouteDispatcher

    companion object {
        @JvmField
        val FACTORY: RouteDispatcher.RouteDispatcherFactory = RouteDispatcher.RouteDispatcherFactory()
    }
}
