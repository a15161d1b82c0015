/*
 * Toggles optional top and bottom shadow views from scroll position, serving either a
 * NestedScrollView or a RecyclerView.
 */
package app.callback

import android.graphics.Rect
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.ext.setVisible

class ScrollListener(private val bottomShadow: View? = null, private val topShadow: View? = null) : RecyclerView.OnScrollListener(), NestedScrollView.OnScrollChangeListener {

  override fun onScrollChange(scrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    scrollView.getChildAt(0)?.let { view ->
      val height = view.height
      val rect = Rect()
      scrollView.getDrawingRect(rect)

      // The top shadow shows once the view is scrolled off zero, and the bottom shadow hides only
      // when the visible rect's bottom equals the child's height.
      topShadow?.setVisible(rect.top != 0)
      bottomShadow?.setVisible(rect.bottom != height)
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    // The bottom shadow here follows whether item 0 is no longer fully visible; this requires a
    // LinearLayoutManager, or the cast throws.
    val showShadow = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() != 0
    bottomShadow?.setVisible(showShadow)

    val canScroll = recyclerView.canScrollVertically(-1)
    topShadow?.setVisible(canScroll)
  }
}
