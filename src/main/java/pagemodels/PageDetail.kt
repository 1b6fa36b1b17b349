package pagemodels

/**
 * A page as the older page list shows it (PageListCallbacks.showPage): its id, title and its
 * content blocks as HTML/text, already in the order they are shown.
 */
class PageDetail(
    val id: String?,
    val title: String?,
    val blocks: List<String>
)
