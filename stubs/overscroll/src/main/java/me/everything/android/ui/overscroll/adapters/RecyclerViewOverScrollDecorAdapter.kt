// Stand-in for me.everything:overscroll-decor-android (not served here): only the members the app
// calls. Like the library's adapter it attaches ItemTouchHelper(callback) to the list, and it lets
// an overscroll start only while the list itself is being dragged (not an item).
package me.everything.android.ui.overscroll.adapters

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

interface IOverScrollDecoratorAdapter {
    val view: View
    val isInAbsoluteStart: Boolean
}

class RecyclerViewOverScrollDecorAdapter(
    private val recyclerView: RecyclerView,
    itemTouchHelperCallback: ItemTouchHelper.Callback,
) : IOverScrollDecoratorAdapter {

    init {
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView)
    }

    override val view: View get() = recyclerView

    /**
     * Unlike the library, which needs only that the list cannot scroll up, this also needs
     * SCROLL_STATE_DRAGGING.
     */
    override val isInAbsoluteStart: Boolean
        get() = recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING && !recyclerView.canScrollVertically(-1)
}
