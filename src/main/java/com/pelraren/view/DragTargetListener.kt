/*
 * Forwards drag events over a RecyclerView to a DragTarget. Each location update reports the item
 * under the pointer, and leaving or ending reports null. A drop passes the dragged id together
 * with the item under it. While the drag is inside the view, a repeating tick scrolls the list
 * sideways when the pointer nears the left or right edge, reading the pointer position and inside
 * flag that onDrag keeps updated.
 */
package com.pelraren.view

import android.graphics.PointF
import android.view.DragEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

class DragTargetListener(
    private val view: RecyclerView,
    private val dragTarget: DragTarget
) : View.OnDragListener {

    private var dragIsOverView = false
    /**
     * With density 2, the edge zone is 50 px wide and each 15 ms tick scrolls 10 px.
     */
    private val scrollEdgeWidth = view.resources.displayMetrics.density * 25
    private val scrollTickLength = 15L
    private val scrollTickAmount = (view.resources.displayMetrics.density * 5).toInt()
    private val lastLocation = PointF(0f, 0f)
    /**
     * Runs on the view's thread while dragIsOverView is true. Once an exit or end clears the flag,
     * the next tick does nothing and stops reposting.
     */
    private val hoverRunnable: Runnable = Runnable {
        if (dragIsOverView) {
            if (lastLocation.x < scrollEdgeWidth) {
                view.scrollBy(-scrollTickAmount, 0)
            } else if (lastLocation.x > view.width - scrollEdgeWidth) {
                view.scrollBy(scrollTickAmount, 0)
            }
            view.postDelayed(hoverRunnableStrap, scrollTickLength)
        }
    }
    /**
     * Lets hoverRunnable repost itself without referring to its own property inside its
     * initializer.
     */
    private val hoverRunnableStrap: Runnable = Runnable {
        hoverRunnable.run()
    }

    override fun onDrag(v: View, event: DragEvent): Boolean {
        val eventActionText = when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> "ACTION_DRAG_STARTED"
            DragEvent.ACTION_DRAG_ENTERED -> "ACTION_DRAG_ENTERED"
            DragEvent.ACTION_DRAG_EXITED -> "ACTION_DRAG_EXITED"
            DragEvent.ACTION_DROP -> "ACTION_DROP"
            DragEvent.ACTION_DRAG_ENDED -> "ACTION_DRAG_ENDED"
            DragEvent.ACTION_DRAG_LOCATION -> "ACTION_DRAG_LOCATION"
            else -> "Unknown action: " + event.action
        }

        Timber.d("Drag event: $eventActionText : (${event.x}, ${event.y})")

        // Stored before handling so the scroll tick uses the latest pointer position.
        updateLocation(event)

        when (event.action) {
            DragEvent.ACTION_DRAG_LOCATION -> {
                val viewHolder = viewHolderForPosition(event)
                dragTarget.onHover(viewHolder)
                dragIsOverView = true
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                dragTarget.onHover(null)
                dragIsOverView = false
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                dragIsOverView = true
                view.post(hoverRunnable)
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                dragTarget.onHover(null)
                dragIsOverView = false
            }
            DragEvent.ACTION_DROP -> {
                val viewHolder = viewHolderForPosition(event)
                if (viewHolder != null) {
                    // The dragged item's clip text must be a Long id; any other text makes toLong
                    // throw.
                    val data = event.clipData.getItemAt(0).text
                    val dragId = data.toString().toLong()

                    dragTarget.dropOnViewHolder(dragId, viewHolder)
                }
            }
        }

        // Returning true for every event keeps this view receiving the rest of the drag.
        return true
    }

    private fun updateLocation(event: DragEvent) {
        lastLocation.x = event.x
        lastLocation.y = event.y
    }

    private fun viewHolderForPosition(event: DragEvent): RecyclerView.ViewHolder? {
        val hoverView: View? = view.findChildViewUnder(event.x, event.y)
        if (hoverView != null) {
            return view.findContainingViewHolder(hoverView)
        }
        return null
    }
}
