/*
 * A ListAdapter over items of type Any whose subclasses create the holders. onBindViewHolder hands
 * each holder its item and the shared click callback, and diffCallback() supplies the comparison.
 */
package app.callback

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi

/** A list of conversation previews: submitList the items, holders bind each with the click action. */
internal abstract class ListAdapterBase(
    diffCallback: DiffUtil.ItemCallback<Any>,
    private val itemClick: (ConversationPreviewApi) -> Unit
) : ListAdapter<Any, ListAdapterBase.ItemHolder>(diffCallback) {

    abstract class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: Any, itemClick: (ConversationPreviewApi) -> Unit)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) = holder.bind(getItem(position), itemClick)

    companion object {
        /** Items are the same when their ids are; equal data classes have the same contents. */
        fun diffCallback() = object : DiffUtil.ItemCallback<Any>() {
            // Only ConversationPreviewApi items have ids here; when neither side is one, both ids
            // are null and the items count as the same.
            override fun areItemsTheSame(oldItem: Any, newItem: Any) =
                (oldItem as? ConversationPreviewApi)?.id == (newItem as? ConversationPreviewApi)?.id

            // Comparing Any values with equals triggers this lint check, which is suppressed
            // because the content check relies on data-class equality.
            @android.annotation.SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
