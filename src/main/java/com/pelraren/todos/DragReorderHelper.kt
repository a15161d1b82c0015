package com.pelraren.todos

import android.content.ClipData
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.DOWN
import androidx.recyclerview.widget.ItemTouchHelper.UP
import androidx.recyclerview.widget.RecyclerView
import com.pelraren.R
import com.pelraren.api.model.Todo
import timber.log.Timber

/**
 * Allows dragging only up and down; swiping is off because the swipe directions are 0.
 */
class DragReorderHelper(
    val onMoving: (taskID: Long, position: Int) -> Unit,
    val onMoveComplete: (Todo, toPosition: Int) -> Unit,
) : ItemTouchHelper.SimpleCallback(UP or DOWN, 0) {

    /**
     * Holds the last view holder that ItemTouchHelper asked drag directions for, so
     * interpolateOutOfBoundsScroll can start a system drag from it.
     */
    var draggingView: TodosAdapter.TodoViewHolder? = null
    /**
     * Set once a system drag-and-drop has started. Any later onMove clears it again.
     */
    var draggedOut = false
    override fun getDragDirs(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        draggingView = viewHolder as TodosAdapter.TodoViewHolder
        return super.getDragDirs(recyclerView, viewHolder)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // A move inside the list means the row is back in bounds, so the drag is no longer treated
        // as dragged out.
        draggedOut = false
        Timber.d("onMove: ${viewHolder.adapterPosition} -> ${target.adapterPosition}")
        (viewHolder as? TodosAdapter.TodoViewHolder)?.todo?.let { todo ->
            onMoving(todo.id, target.adapterPosition)
        }
        // Returning true tells ItemTouchHelper that the move was accepted, so it goes on to call
        // onMoved.
        return true
    }

    override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        Timber.d("onMoved: $x $y")
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        Timber.d("clearView ${viewHolder.adapterPosition}")
        (viewHolder as TodosAdapter.TodoViewHolder).todo?.let { todo ->
            if (draggedOut) onMoving(todo.id, todo.position) else onMoveComplete(todo, viewHolder.adapterPosition)
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // Lifts the row to the drag_elevation dimension while the finger holds it, and drops it
        // back to 0 on release.
        viewHolder.itemView.elevation = if (isCurrentlyActive) viewHolder.itemView.resources.getDimension(R.dimen.drag_elevation) else 0f
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun interpolateOutOfBoundsScroll(recyclerView: RecyclerView, viewSize: Int,
                                              viewSizeOutOfBounds: Int, totalSize: Int,
                                              msSinceStartScroll: Long): Int {
        Timber.d("interpolateOutOfBoundsScroll: $viewSize $viewSizeOutOfBounds $totalSize")
        // Starts the system drag once the overflow reaches 1.5 times the row size, using integer
        // math. For example, a 100 px row crosses at 150 px and a 101 px row at 151 px.
        if (viewSizeOutOfBounds >= viewSize * 3 / 2) {
            draggingView?.let { dragging ->
                val todo = dragging.todo!!
                val linkData = ClipData(todo.id.toString(), arrayOf<String>(), ClipData.Item(todo.id.toString()))
                val shadow = HalfSizeDragShadowBuilder(dragging.itemView)
                val flags = 0
                dragging.itemView.startDragAndDrop(linkData, shadow, null, flags)
                draggedOut = true
            }
            // Returning 0 stops ItemTouchHelper from auto-scrolling the list while the row is
            // outside it.
            return 0
        }
        return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll)
    }

}
