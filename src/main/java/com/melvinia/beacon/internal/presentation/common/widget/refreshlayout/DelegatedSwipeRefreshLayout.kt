/*
 * A SwipeRefreshLayout where a pull and a call to refresh() both run the same stored listener, so
 * code can start a reload without a gesture. Before setOnRefreshListener is called, refresh() does
 * nothing.
 */
package com.melvinia.beacon.internal.presentation.common.widget.refreshlayout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Holds a screen's content that can be reloaded: by a pull, or through refresh() (its retry and
 * resume paths).
 */
internal class DelegatedSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    private var onRefresh: (() -> Unit)? = null

    fun setOnRefreshListener(listener: () -> Unit) {
        onRefresh = listener
        // The base listener sends pulls through refresh(), so both paths share one callback.
        super.setOnRefreshListener { refresh() }
    }

    fun refresh() {
        onRefresh?.invoke()
    }
}
