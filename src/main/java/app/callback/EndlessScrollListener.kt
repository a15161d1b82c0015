/*
 * Requests the next page as a list nears its end: each trigger bumps the page counter and calls
 * onLoadMore, and no further call comes until finishLoading or reset clears loading.
 */
package app.callback

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

  private val startingPage = 1
  private var currentPage = 0
  private var previousTotal = 0
  private var loading = false
  private val visibleThreshold = 3
  private var available = true
  private var enabled = true

  fun finishLoading() {
    loading = false
  }

  fun setEnabled(enabled: Boolean) {
    this.enabled = enabled
  }

  abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

  fun disable() {
    available = false
    loading = false
    enabled = false
  }

  fun reset() {
    // A fresh listener's first load asks for page 1, but after reset the next load asks for page
    // 2.
    currentPage = startingPage
    previousTotal = 0
    available = true
    loading = false
    enabled = true
  }

  override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
    if (!available || !enabled || loading) return

    view.adapter?.let {
      val totalItemCount = it.itemCount
      val itemCount = layoutManager.itemCount
      val lastVisible = layoutManager.findLastVisibleItemPosition()

      // With 20 items, last visible 17 gives 20 > 20 and waits, while 18 gives 21 > 20 and loads;
      // adapters holding three or fewer items never trigger.
      if (lastVisible + visibleThreshold > itemCount && totalItemCount > visibleThreshold) {
        currentPage++
        onLoadMore(currentPage, itemCount, view)
        loading = true
      }
    }
  }
}
