package com.melvinia.beacon.internal.presentation.common.widget.refreshlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds a screen's content that can be reloaded. The swipe-to-refresh widget is not among the
 * libraries here, so the screen reloads through refresh() (its retry and resume paths) instead.
 */
internal class DelegatedSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var onRefresh: (() -> Unit)? = null

    fun setOnRefreshListener(listener: () -> Unit) {
        onRefresh = listener
    }

    fun refresh() {
        onRefresh?.invoke()
    }
}
