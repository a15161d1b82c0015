/*
 * Loading overlay built from the loading layout and shown or hidden through its visibility.
 */
package com.pelraren.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pelraren.R

/**
 * There is only the inflation constructor, so instances come from XML.
 */
class LoadingView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    companion object {
        fun over(viewgroup: ViewGroup): LoadingView {
            val inflater = LayoutInflater.from(viewgroup.context)
            // It is not attached during inflation, so its layout params come from the parent.
            // addView then appends it as the last child, which a FrameLayout draws above the
            // others.
            val loadingView = inflater.inflate(
                R.layout.loading, viewgroup, false
            ) as LoadingView
            viewgroup.addView(loadingView)

            return loadingView
        }
    }

    fun showHide(show: Boolean) {
        when {
            show -> {
                show()
            }
            show.not() -> {
                hide()
            }
        }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
