/*
 * Keeps a ViewPager2 as tall as the page just selected, by measuring that page and copying its
 * height into the pager's layout params.
 */
package com.pelraren.todos

import android.view.View
import androidx.core.view.get
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

// resizes the pager to the measured height of the selected page
fun setUpViewPagerHeightAdjustment(pager: ViewPager2) {
	pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
		override fun onPageSelected(position: Int) {
			super.onPageSelected(position)
			val view = (pager[0] as? RecyclerView)
					?.layoutManager
					?.findViewByPosition(position)
			// Posting lets the page finish layout so its width is known; an unspecified height
			// spec yields its full content height.
			view?.post {
				view.measure(
						View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
				)
				if (pager.layoutParams.height != view.measuredHeight) {
					pager.updateLayoutParams {
						height = view.measuredHeight
					}
				}
			}
		}
	})
}
