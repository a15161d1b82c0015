/*
 * Binds a customer unfurled-media event's title and description and sets the row's top spacing
 * from the previous author. Its views are looked up by id once, at construction.
 */
package app.chat.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chat.ui.ChatUnfurledMediaUi
import com.melvinia.beacon.ui.R

internal class UnfurledMediaViewHolder(view: View) : BaseChatViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.chatItemUnfurledTitle)
    private val description: TextView = view.findViewById(R.id.chatItemUnfurledDescription)
    private val containerView: ViewGroup = view.findViewById(R.id.chatItemRootContainer)

    fun bind(event: ChatUnfurledMediaUi) {

        title.text = event.getTitle()
        description.text = event.getDescription()

        // No callbacks are passed, so only the top margin changes.
        setupViewDependingOnPreviousMessage(containerView, event.isPreviousFromSameAuthor())
    }
}
