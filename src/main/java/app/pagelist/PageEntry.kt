package app.pagelist

/**
 * One entry of the older page list (PageListCallbacks.addPage, PageRegistry): a page, a post or an
 * outside link, with the title and the id or URL that opens it.
 */
class PageEntry(
    val id: String?,
    val title: String?,
    val url: String?,
    val type: Type
) {
    /** How an entry opens: PAGE and POST show their content screen, LINK opens its URL. */
    enum class Type { PAGE, POST, LINK }
}
