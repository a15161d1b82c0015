/*
 * Draws a divider under each visible RecyclerView row, then keeps drawing dividers at row-height
 * spacing below the last row to fill the empty space. getItemOffsets reserves the drawable's
 * intrinsic height under every item, and onDraw paints the divider into that gap.
 */
package com.pelraren.todos

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.pelraren.R

import kotlin.math.max
import kotlin.math.roundToInt

class ContinuingDividerItemDecoration(
        context: Context,
        val drawable: Drawable
) : RecyclerView.ItemDecoration() {

    private val bounds = Rect()
    /**
     * Step between the filler dividers drawn below the last child.
     */
    private val spacing: Int = context.resources.getDimensionPixelSize(R.dimen.task_min_height)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int
        val top: Int
        // With clipping on, dividers span and are clipped to the padded area; otherwise they span
        // the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            top = parent.paddingTop
            canvas.clipRect(left, top, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
            top = 0
        }
        val childCount = parent.childCount
        var bottom = 0
        for (i in 0..childCount - 1) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY makes a divider follow a row that is animating or being dragged.
            val childBottom = bounds.bottom + child.translationY.roundToInt()
            drawable.setBounds(left, childBottom - drawable.intrinsicHeight, right, childBottom)
            drawable.draw(canvas)
            // Tracks the untranslated bottom, so the filler lines start from layout positions and
            // stay put while a row moves.
            bottom = max(bottom, childBottom - child.translationY.roundToInt())
        }
        // Keep drawing dividers below the last child to fill the remaining space
        while (bottom < parent.bottom - spacing) {
            // With spacing 48, a last bottom of 300 and parent.bottom 450, the loop draws at 348,
            // 396 and 444, then stops because 444 is not below 402.
            bottom += spacing
            drawable.setBounds(left, bottom - drawable.intrinsicHeight, right, bottom)
            drawable.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, drawable.intrinsicHeight)
    }

}
