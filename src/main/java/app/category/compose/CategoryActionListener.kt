/*
 * Callbacks for a selected category, an arrow click and a dismiss. The category argument may be
 * null.
 */
package app.category.compose

import app.pagelist.PageItem

interface CategoryActionListener {
    fun onCategorySelected(category: PageItem?)
    fun onArrowClick(category: PageItem?)
    fun onDismiss()
}
