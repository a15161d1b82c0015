package com.pelraren.todos

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.TextPaint

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.pelraren.R

/**
 * The drag flags are 0 and the default swipe flags allow both directions; getSwipeDirs narrows
 * these per row.
 */
class SwipeCallback(context: Context, private val adapter: TodosAdapter) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT) {

    private val backgroundDelete = ColorDrawable(context.resources.getColor(R.color.txdx_red, null))
    private val backgroundTomorrow = ColorDrawable(context.resources.getColor(R.color.swipe_tomorrow_background, null))

    private val padding = context.resources.getDimension(R.dimen.task_padding_start_end)

    private val deleteText = context.getString(R.string.delete)
    private val tomorrowText = context.getString(R.string.to_tomorrow)
    private val textPaint = TextPaint().apply {
        textAlign = Paint.Align.LEFT
        textSize = 16 * context.resources.displayMetrics.scaledDensity
        style = Paint.Style.FILL
        color = context.getColor(R.color.white)
    }
    /**
     * Measured once, so the delete label can be right-aligned inside the padding without measuring
     * it on every frame.
     */
    private val deleteWidth = textPaint.measureText(deleteText).toInt()
    /**
     * This is half of descent plus ascent. Ascent is negative, so subtracting this value from a
     * row's vertical center puts the text's middle on that center. For example, ascent -15 and
     * descent 4 give -5.5, so a center of 50 gets a baseline of 55.5.
     */
    private val textYOffset = (textPaint.descent() + textPaint.ascent()) / 2

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            when (viewHolder) {
                is TodosAdapter.TodoViewHolder -> when (viewHolder.todo?.let { it.done || it.currentDate == null }) {
                    true -> ItemTouchHelper.LEFT
                    false -> ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    null -> 0
                }
                else -> 0
            }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        when (direction) {
            ItemTouchHelper.RIGHT -> adapter.itemSwipedToTomorrow(viewHolder.adapterPosition)
            ItemTouchHelper.LEFT -> adapter.itemSwipedForDeletion(viewHolder.adapterPosition)
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView

        // dX is negative while the row moves left. The panel grows inward from the right edge by
        // the absolute value of dX, and the label is drawn after the panel so it sits on top.
        if (dX < 0) {
            backgroundDelete.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            backgroundDelete.draw(c)
            c.drawText(
                    deleteText,
                    itemView.right - padding - deleteWidth,
                    (itemView.bottom - itemView.top) / 2f + itemView.top - textYOffset,
                    textPaint)

        } else if (dX > 0) {
            backgroundTomorrow.setBounds(0, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
            backgroundTomorrow.draw(c)
            c.drawText(
                    tomorrowText,
                    itemView.left + padding,
                    (itemView.bottom - itemView.top) / 2f + itemView.top - textYOffset,
                    textPaint)
        } else {
            backgroundDelete.setBounds(0, 0, 0, 0)
            backgroundDelete.draw(c)

            backgroundTomorrow.setBounds(0, 0, 0, 0)
            backgroundTomorrow.draw(c)
        }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false
}
