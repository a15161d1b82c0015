/*
 * Hover and drop callbacks from DragTargetListener; onHover gets null when the drag leaves or
 * ends.
 */
package com.pelraren.view

import androidx.recyclerview.widget.RecyclerView

interface DragTarget {
    fun onHover(viewHolder: RecyclerView.ViewHolder?)

    fun dropOnViewHolder(todoId: Long, viewHolder: RecyclerView.ViewHolder)
}
