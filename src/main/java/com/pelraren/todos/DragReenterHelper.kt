/*
 * Handles drag events on a view that holds the RecyclerView and turns them into reorder calls on
 * DragReorderHelper. Every event is logged. Location events call onMoving with the adapter
 * position under the pointer, and drops call onMoveComplete. Both ignore points within a few dp of
 * the list's bottom edge, and both act only while DragReorderHelper.draggingView carries a to-do.
 */
package com.pelraren.todos

import android.graphics.Rect
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelraren.api.model.Todo

import timber.log.Timber

class DragReenterHelper(
    private val recyclerView: RecyclerView,
    private val dragReorderHelper: DragReorderHelper
) : View.OnDragListener {

    /**
     * Five density-independent pixels converted to pixels, e.g. 15 px at density 3.
     */
    private val reentryBuffer = recyclerView.resources.displayMetrics.density * 5

    override fun onDrag(v: View, event: DragEvent): Boolean {
        val actionDescription = when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> "ACTION_DRAG_STARTED"
                DragEvent.ACTION_DRAG_ENTERED -> "ACTION_DRAG_ENTERED"
                DragEvent.ACTION_DRAG_EXITED -> "ACTION_DRAG_EXITED"
                DragEvent.ACTION_DRAG_LOCATION -> "ACTION_DRAG_LOCATION"
                DragEvent.ACTION_DROP -> "ACTION_DROP"
                DragEvent.ACTION_DRAG_ENDED -> "ACTION_DRAG_ENDED"
                else -> "Unknown action: ${event.action}"
            }
            Timber.d("Drag event: $actionDescription : (${event.x}, ${event.y})")

        when (event.action) {
            DragEvent.ACTION_DRAG_LOCATION -> {
                // Skipped near the bottom edge and while the list animates, so a move is never
                // computed against rows that are still shifting.
                if (event.y < recyclerView.bottom - reentryBuffer && !recyclerView.isAnimating) {
                    getDropTargetPosition(v, event)?.let { dropTarget ->
                        val todo: Todo? = dragReorderHelper.draggingView?.todo
                        if (todo != null) {
                            dragReorderHelper.onMoving(todo.id, dropTarget)
                        } else {
                            Timber.w("No draggingView to restart")
                        }
                    }
                }
            }

            DragEvent.ACTION_DROP -> {
                // Unlike location events, a drop is handled even during animation. A drop with no
                // row under it or no dragged to-do does nothing.
                if (event.y < recyclerView.bottom - reentryBuffer) {
                    getDropTargetPosition(v, event)?.let { dropTarget ->
                        val todo: Todo? = dragReorderHelper.draggingView?.todo
                        if (todo != null) {
                            dragReorderHelper.onMoveComplete(todo, dropTarget)
                        }
                    }
                }
            }

            DragEvent.ACTION_DRAG_ENTERED -> {
                Timber.i("drag entered")
            }
        }

        // Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
        // receiving the rest of the drag's events.
        return true
    }

    /**
     * Gets the adapter position that is under the event position (in [v]'s space, below the toolbar)
     */
    private fun getDropTargetPosition(v: View, event: DragEvent): Int? {
        // Offsetting an empty rect from the list's coordinates to v's gives the list's top-left
        // corner inside v. v must be a ViewGroup containing recyclerView, or this throws.
        val list = Rect().also { (v as ViewGroup).offsetDescendantRectToMyCoords(recyclerView, it) }
        // Converts from v's space to the list's space; e.g. event y 400 with the list at top 100
        // searches at y 300. Returns null over gaps between rows.
        val dropTarget = recyclerView.findChildViewUnder(event.x - list.left, event.y - list.top) ?: return null
        val dropTargetHolder = recyclerView.findContainingViewHolder(dropTarget) ?: return null
        // May be RecyclerView.NO_POSITION while the adapter has pending updates, and is passed on
        // unchanged.
        return dropTargetHolder.adapterPosition
    }

}
