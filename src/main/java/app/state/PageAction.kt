/*
 * Paging requests, either for the first page or for a page by number.
 */
package app.state

import app.mvi.Action

sealed class PageAction : Action {
    object LoadFirstPage : PageAction()
    /**
     * LoadPage is not a data class, so two LoadPage(2) instances are not equal.
     */
    class LoadPage(val page: Int) : PageAction()
}
