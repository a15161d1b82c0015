/*
 * A RecyclerView whose layout manager stacks every item in the same bounds, each shifted down one
 * step further than the one before. Later positions are added later and so are drawn on top. Every
 * item is laid out on each pass, and nothing scrolls.
 */
package com.melvinia.beacon.internal.presentation.common.widget.stack

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.view.ext.dpToPx

/**
 * Cards laid on top of each other, the last item on top; each card sits a little lower than the
 * one under it so the stack shows.
 */
internal class CardStackRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    init {
        layoutManager = StackLayoutManager(8.dpToPx())
    }

    private class StackLayoutManager(private val step: Int) : LayoutManager() {
        override fun generateDefaultLayoutParams() =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        /**
         * Each pass scraps the attached views and then attaches every item again.
         */
        override fun onLayoutChildren(recycler: Recycler, state: State) {
            detachAndScrapAttachedViews(recycler)
            for (position in 0 until itemCount) {
                val card = recycler.getViewForPosition(position)
                addView(card)
                // With a 24px step, the card at position 2 starts 48px down.
                val top = position * step
                // The height shrinks by the offset so each card ends at the parent's bottom. In a
                // 600px parent with a 24px step, position 2 is measured 552px tall.
                card.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - top, MeasureSpec.EXACTLY)
                )
                layoutDecorated(card, 0, top, width, height)
            }
        }
    }
}
