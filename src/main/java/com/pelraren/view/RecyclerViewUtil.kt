/*
 * Runs action, then restores the first visible item and its y offset, so item 12 at y -40 stays 40
 * px above the top.
 */
package com.pelraren.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun holdScrollPosition(
    recyclerView: RecyclerView,
    layoutManager: LinearLayoutManager,
    action: () -> Unit
) {
    val firstPos = layoutManager.findFirstVisibleItemPosition()
    val firstView = recyclerView.findViewHolderForLayoutPosition(firstPos)

    // The offset is 0 when no holder is laid out at that position.
    val scrollOffset = firstView?.itemView?.y?.toInt() ?: 0

    action()

    layoutManager.scrollToPositionWithOffset(firstPos, scrollOffset)
}
