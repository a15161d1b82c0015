/*
 * Turns bottom-sheet state changes into two plain callbacks, one for expanded and one for
 * collapsed or hidden.
 */
package com.pelraren.todos

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetExpandCollapseCallback(
        private val onCollapsed: () -> Unit,
        private val onExpanded: () -> Unit,
) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Slide progress is ignored, so no callback fires during a drag.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

    /**
     * Hidden counts as collapsed; dragging, settling and half-expanded states call neither
     * callback, so each callback fires only on a settled state.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> onExpanded()
            BottomSheetBehavior.STATE_HIDDEN,
            BottomSheetBehavior.STATE_COLLAPSED -> onCollapsed()
        }
    }

}
