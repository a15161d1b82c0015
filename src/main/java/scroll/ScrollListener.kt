package scroll

import android.view.View
import androidx.core.widget.NestedScrollView
import views.setVisible

/** Shows a shadow under the bar above a scrolled content, only while the content is scrolled. */
class ScrollListener(private val shadow: View) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        shadow.setVisible(scrollY > 0)
    }
}
