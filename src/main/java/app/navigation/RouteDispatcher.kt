/*
 * Sends one route to a navigator: screen routes navigate to their screen, and dialog routes show
 * their payload.
 */
package app.navigation

import app.routes.DialogRoute
import app.routes.Route
import app.routes.ScreenRoute

class RouteDispatcher(val navigator: RouteNavigator, val route: Route) {

    fun dispatch() {
        // Any other kind of route does nothing.
        when (route) {
            is ScreenRoute -> {
                navigator.navigateTo(route.screen)
            }
            is DialogRoute -> {
                navigator.showDialog(route.payload)
            }
        }
    }

    class RouteDispatcherFactory : RouteDispatcherProvider {
        override fun create(navigator: RouteNavigator, route: Route): RouteDispatcher {
            return RouteDispatcher(navigator, route)
        }

        /**
         * Every factory instance equals every other and shares one hash code, since it holds no
         * state.
         */
        override fun equals(other: Any?): Boolean {
            return other is RouteDispatcherFactory
        }

        override fun hashCode(): Int {
            return RouteDispatcherFactory::class.java.hashCode()
        }
    }
}
