package app.postlist

/**
 * How the post list draws its images, from the post settings (AppDataStore.getPostSettings).
 */
class PostListSettings {
    /** Crop images to fill their box instead of fitting them. */
    var centerCrop: Boolean = false

    /** "soft_corner", "sharp_corner", "circle"... */
    var imageShape: String = "soft_corner"

    /** Width to height, e.g. "1:1", "16:9". */
    var imageRatio: String = "1:1"
}
