/*
 * Declares a subtype of PageListCallbacks that adds no members.
 */
package app.pagelist

interface ExtendedPageListCallbacks : PageListCallbacks
