/*
 * Paints swipe feedback for someday-list rows and passes each finished swipe to
 * SomedayListsAdapter: left means delete and right means edit. Only SomedayListViewHolder rows can
 * be swiped; ListSetViewHolder and any other holder get no swipe directions. As a row moves,
 * onChildDraw paints a red delete panel or a black edit panel behind it, with a white label
 * centered vertically. Dragging is off, because the drag flags are zero and onMove returns false.
 */
package com.pelraren.todos

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.TextPaint

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.pelraren.R

class SwipeListsCallback(context: Context, private val adapter: SomedayListsAdapter) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {

    private val backgroundDelete = ColorDrawable(context.resources.getColor(R.color.txdx_red, null))
    private val backgroundEdit = ColorDrawable(context.resources.getColor(R.color.black, null))

    private val padding = context.resources.getDimension(R.dimen.task_padding_start_end)

    private val deleteText = context.getString(R.string.delete)
    private val editText = context.getString(R.string.edit)
    private val textPaint = TextPaint().apply {
        textAlign = Paint.Align.LEFT
        textSize = 16 * context.resources.displayMetrics.scaledDensity
        style = Paint.Style.FILL
        color = context.getColor(R.color.white)
    }
    /**
     * This is the width of the delete label only. It is used solely to right-align that label; the
     * edit label is left-aligned and needs no width.
     */
    private val textWidth = textPaint.measureText(deleteText).toInt()
    private val textYOffset = (textPaint.descent() + textPaint.ascent()) / 2

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            when (viewHolder) {
                is SomedayListsAdapter.SomedayViewHolder.ListSetViewHolder -> 0
                is SomedayListsAdapter.SomedayViewHolder.SomedayListViewHolder -> super.getSwipeDirs(recyclerView, viewHolder)
                else -> 0
            }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        when (direction) {
            // The casts hold because getSwipeDirs gives nonzero directions only to
            // SomedayListViewHolder rows, so no other holder reaches onSwiped.
            ItemTouchHelper.LEFT -> adapter.itemSwipedForDelete(viewHolder as SomedayListsAdapter.SomedayViewHolder.SomedayListViewHolder)
            ItemTouchHelper.RIGHT -> adapter.itemSwipedForEdit(viewHolder as SomedayListsAdapter.SomedayViewHolder.SomedayListViewHolder)
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView

        if (dX < 0) {
            backgroundDelete.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            backgroundDelete.draw(c)
            c.drawText(
                    deleteText,
                    itemView.right - padding - textWidth,
                    (itemView.bottom - itemView.top) / 2f + itemView.top - textYOffset,
                    textPaint)

        } else if (dX > 0) {
            // The edit panel starts at x 0 and ends at itemView.left + dX. For example, a row at
            // left 0 swiped 120 px fills 0 to 120.
            backgroundEdit.setBounds(0, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
            backgroundEdit.draw(c)
            c.drawText(
                    editText,
                    itemView.left + padding,
                    (itemView.bottom - itemView.top) / 2f + itemView.top - textYOffset,
                    textPaint)
        } else {
            // At dX 0 both panels get empty bounds, so drawing them paints nothing.
            backgroundDelete.setBounds(0, 0, 0, 0)
            backgroundDelete.draw(c)

            backgroundEdit.setBounds(0, 0, 0, 0)
            backgroundEdit.draw(c)
        }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false
}
