package app.routes

/**
 * Where the app goes next: a screen pushed on top, or a dialog shown over the current screen.
 * RouteDispatcher hands each kind to the app's RouteNavigator.
 */
sealed interface Route
