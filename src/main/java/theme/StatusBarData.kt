/*
 * Keeps one process-wide value: each writer overwrites it and readers see the latest.
 */
package theme

/**
 * The status bar height (pixels) shared with the drawing code: PageListTaskCallback stores it from
 * the window insets, and the page list view pads its title bar by it.
 */
object StatusBarData {
    @JvmStatic
    var statusBarHeight: Int = 0
}
