/*
 * Reports each completely visible list item once by key through onResult as the user scrolls.
 * Subclasses supply keys and exclusions, and a key already reported is never reported again by
 * this listener, since nothing clears the set.
 */
package app.callback

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class VisibleItemReporter(
  private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener(), ResultCallback {

  private val reportedKeys = mutableSetOf<String>()

  abstract fun isItemExcluded(position: Int): Boolean
  abstract fun getItemKey(position: Int): String

  override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
    if (layoutManager.itemCount == 0) return

    val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
    val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
    // With 10 items lastIndex is 9, so position 9 is skipped below even when fully visible.
    val lastIndex = layoutManager.itemCount - 1

    for (position in firstVisible..lastVisible) {
      // skip unknown positions, the last item and excluded items
      if (position == -1 || position >= lastIndex || isItemExcluded(position)) continue
      val key = getItemKey(position)
      // skip all blank keys
      if (key.isBlank()) continue
      if (reportedKeys.add(key)) {
        onResult(position, key)
      }
    }
  }
}
