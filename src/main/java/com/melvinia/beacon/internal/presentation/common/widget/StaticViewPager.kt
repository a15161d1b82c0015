/*
 * Shows exactly one child of a FrameLayout, chosen by index. Setting currentItem hides every other
 * child, and onFinishInflate applies the starting index once the layout's children exist.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.view.ext.setVisible

/**
 * Pages given as its children in the layout; only the current one shows. Tabs switch pages, there
 * is no swiping.
 */
internal class StaticViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * An index outside 0 until childCount hides every child.
     */
    var currentItem: Int = 0
        set(value) {
            field = value
            for (i in 0 until childCount) getChildAt(i).setVisible(i == value)
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Self-assignment runs the setter, so only the starting page shows: child 0, or an index
        // set before inflation finished.
        currentItem = currentItem
    }
}
