/*
 * Attaches a vertical bounce overscroll effect to the recycler view. Each reported offset grows
 * and slides a separate indicator view, and the callback fires once each time the pull reaches
 * maxHeight.
 */
package com.pelraren.todos

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelraren.R
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter
import kotlin.math.min
import kotlin.math.roundToInt

fun setUpOverscroll(
    resources: Resources,
    recyclerView: RecyclerView,
    itemTouchHelper: ItemTouchHelper.Callback,
    overscrollView: View,
    overscrollReachedMax: () -> Unit
) {
    val minHeight = resources.getDimension(R.dimen.overscroll_view_height_min)
    val maxHeight = resources.getDimension(R.dimen.overscroll_view_height_max)
    // This flag persists across listener calls, so one pull that stays past maxHeight triggers the
    // callback only once.
    var overscrollReached = false

    VerticalOverScrollBounceEffectDecorator(
        RecyclerViewOverScrollDecorAdapter(recyclerView, itemTouchHelper),
        1.5f,
        1f,
        -2f
    ).setOverScrollUpdateListener { _, _, offset ->
        val newHeight = min(maxHeight, minHeight + offset * (maxHeight - minHeight) / maxHeight)

        // With minHeight 40 and maxHeight 100, offset 0 gives height 40 and translationY -40.
        // Offset 50 gives height 70 and translationY -20. Offset 100 or more gives height 100 and
        // translationY 0.
        overscrollView.translationY = offset * minHeight / maxHeight - minHeight

        overscrollView.updateLayoutParams<ViewGroup.LayoutParams> {
            height = newHeight.roundToInt()
        }

        if (offset >= maxHeight && !overscrollReached) {
            overscrollReachedMax()
            overscrollReached = true
        }

        // Dropping below maxHeight re-arms the callback for the next pull.
        if (offset < maxHeight) {
            overscrollReached = false
        }
    }
}
