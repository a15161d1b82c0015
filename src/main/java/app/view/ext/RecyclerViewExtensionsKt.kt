/*
 * Smoothly scrolls to the newest item: position 0 when the layout is reversed, otherwise the last
 * position (10 items gives 9). Other layout managers and empty lists are ignored.
 */
package app.view.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.scrollToLatest() {
    val layoutManager = layoutManager as? LinearLayoutManager ?: return
    val count = layoutManager.itemCount
    if (count <= 0) return

    if (layoutManager.reverseLayout) {
        smoothScrollToPosition(0)
    } else {
        smoothScrollToPosition(count - 1)
    }
}
