/*
 * A RecyclerView adapter that shows a list of T followed, when asked, by one footer row. The view
 * type is a layout id: positions inside the list get articleLayoutId and the extra last row gets
 * footerLayoutId, and onCreateViewHolder picks the holder by that id, so the two ids must differ.
 * setItems replaces both the list and the footer flag and redraws every row.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of items with an optional footer row after them. Subclasses make the holders.
 */
internal abstract class BaseAdapter<T>(
    private val itemClick: (T) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract class ItemHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind2(item: T, itemClick: (T) -> Unit)
    }

    abstract class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindFooter()
    }

    abstract val footerLayoutId: Int
    abstract val articleLayoutId: Int

    abstract fun createFooterViewHolder(parent: ViewGroup): FooterHolder
    abstract fun createArticleViewHolder(parent: ViewGroup): ItemHolder<T>

    private var items: List<T> = emptyList()
    private var showFooter = false

    fun setItems(items: List<T>, showFooter: Boolean) {
        this.items = items
        this.showFooter = showFooter
        notifyDataSetChanged()
    }

    /**
     * Three items with the footer on give four rows, and position 3 is the footer.
     */
    override fun getItemCount(): Int = items.size + if (showFooter) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position < items.size) articleLayoutId else footerLayoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == footerLayoutId) createFooterViewHolder(parent) else createArticleViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not a FooterHolder came from createArticleViewHolder, which is what
        // makes the cast hold.
        when (holder) {
            is FooterHolder -> holder.bindFooter()
            else -> (holder as ItemHolder<T>).bind2(items[position], itemClick)
        }
    }
}
