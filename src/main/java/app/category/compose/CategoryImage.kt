package app.category.compose

import app.pagelist.PageItem

/**
 * The image URL of a category item. CategoryFragment stores a category's image URL in `subtitle` (empty when the
 * category has none); no image gives null, so the image loader shows the placeholder.
 */
val PageItem.image: String?
    get() = subtitle.ifEmpty { null }
