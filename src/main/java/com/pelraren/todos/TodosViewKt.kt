@file:JvmName("TodosViewKt")

package com.pelraren.todos

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelraren.R

/**
 *  Set the bottom margin of a view.
 *  Side effect of using this function is on [layoutParams], as [View.layoutParams] will be replaced
 *  with the mutated object.
 */
internal fun View.setBottomMargin(bottomMargin: Int) {
    // Throws ClassCastException if the parent's layout params are not MarginLayoutParams;
    // reassigning layoutParams triggers a new layout pass.
    layoutParams = layoutParams.apply {
        (this as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
    }
}

internal fun LinearLayoutManager.scrollToPositionWithCentering(
        recyclerView: RecyclerView,
        position: Int
) = when {
    //check if we have size
    !recyclerView.isLaidOut || recyclerView.isLayoutRequested -> {
        //wait for layout
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Remove first so the scroll runs once, not on every later layout.
                v.removeOnLayoutChangeListener(this)
                val itemWidth = recyclerView.resources.getDimensionPixelSize(R.dimen.date_slider_item_width)
                // whole items that fit on each side of the centered one
                val sideItemCount = (recyclerView.width - itemWidth) / (itemWidth * 2)
                // Centers the middle item among the whole items shown. Example: width 1000, item
                // 200 gives sideItemCount 2, offset (1000 - 5*200)/2 = 0; width 1100 gives offset
                // 50.
                val offset = (recyclerView.width - (sideItemCount * 2 + 1) * itemWidth) / 2
                // Posted: a layout requested from inside this callback would be dropped.
                v.post { this@scrollToPositionWithCentering.scrollToPositionWithOffset(position, offset + sideItemCount * itemWidth) }
            }
        })
    }
    else -> {
        val itemWidth = recyclerView.resources.getDimensionPixelSize(R.dimen.date_slider_item_width)
        // whole items that fit on each side of the centered one
        val sideItemCount = (recyclerView.width - itemWidth) / (itemWidth * 2)
        val offset = (recyclerView.width - (sideItemCount * 2 + 1) * itemWidth) / 2
        scrollToPositionWithOffset(position, offset + sideItemCount * itemWidth)
    }
}
