/*
 * Binds conversation summaries to list rows. onCreateViewHolder inflates one row layout and wraps
 * it in ConversationViewHolder. Its bind method fills in the subject, last-thread preview,
 * relative time, thread count, participant avatars, the received/waiting label and the unread dot
 * from one ConversationPreviewApi. Rows are reused, so every helper sets each view it touches to
 * an explicit visible or hidden state. bind calls the helpers in a fixed order, and later helpers
 * override visibility set by earlier ones.
 */
package conversation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callback.ListAdapterBase
import app.conversation.ui.AgentsUi
import app.conversation.ui.toAgentUi
import app.ui.StringResolver
import app.ui.binding.ThreadSummaryBinding
import app.view.ext.hide
import app.view.ext.throttledClick
import app.view.ext.setVisible
import app.view.ext.show
import com.melvinia.beacon.internal.data.extensions.relativeTime
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi
import com.melvinia.beacon.internal.domain.model.ConversationThreadPreviewApi
import com.melvinia.beacon.internal.domain.model.PreviousMessageCreatedBy
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView
import com.melvinia.beacon.internal.presentation.extensions.fromHtml
import com.melvinia.beacon.ui.R

internal class ConversationListAdapter(
    itemClick: (ConversationPreviewApi) -> Unit,
    private val stringResolver: StringResolver,
) : ListAdapterBase(diffCallback(), itemClick) {

    class ConversationViewHolder(
        private val containerView: View,
        private val stringResolver: StringResolver,
    ) : ListAdapterBase.ItemHolder(containerView) {

        private val binding = ThreadSummaryBinding.bind(containerView)

        init {
            binding.participants.setConfig(
                AgentsView.Config.SimpleMode(
                    R.dimen.hs_beacon_conversations_participants_size,
                    0.2f,
                )
            )
        }

        /**
         * With a last thread present, itemReceived is hidden here, and bindFirstThread may show it
         * again later. lastThread is shown here, but bindLastThread hides it again when the
         * customer wrote it.
         */
        private fun bindThreadInfo(api: ConversationPreviewApi) {
            api.lastThread?.let { lastThread ->
                binding.itemReceived.hide()
                binding.lastThread.show()
                binding.infoLayout.show()
                bindLastThread(lastThread)

                binding.lastUpdated.apply {
                    val relativeTime = lastThread.createdAt.relativeTime(stringResolver.justNowLabel())
                    text = " $relativeTime"
                }

            } ?: run {
                binding.infoLayout.hide()
                binding.lastThread.hide()
            }
        }

        private fun bindFirstThread(api: ConversationPreviewApi) {
            api.firstThread?.createdBy?.let {
                bindReceivedItem(it, api)
            } ?: binding.itemReceived.hide()
        }

        /**
         * Hiding unreadIndicator here is not final, because bindUnreadIndicator runs afterwards
         * and sets it again.
         */
        private fun bindThreadCount(api: ConversationPreviewApi) {
            api.lastThread?.let {
                binding.totalThreads.apply {
                    text = api.threadCount.toString()
                    show()
                }
            } ?: run {
                binding.totalThreads.hide()
                binding.unreadIndicator.hide()
            }
        }

        /**
         * The return inside the inline let exits the whole method. The dot shows only when the
         * last thread's author exists, is not the customer, and customerViewed is exactly false. A
         * null customerViewed leaves it hidden, and a null author falls through to the hide call.
         */
        private fun bindUnreadIndicator(api: ConversationPreviewApi) {
            api.lastThread?.let { lastThread ->
                if (lastThread.createdBy?.isSelf()==false){
                    binding.unreadIndicator.setVisible(lastThread.customerViewed == false)
                    return
                }
            }
            binding.unreadIndicator.hide()
        }

        /**
         * A null author counts as the customer, so the preview text shows only for messages known
         * to come from someone else.
         */
        private fun bindLastThread(api: ConversationThreadPreviewApi) {
            (api.createdBy?.isSelf() ?: true).let { wasCreatedByMe ->
                if (!wasCreatedByMe) {
                    binding.lastThread.apply {
                        text = api.preview
                        show()
                    }
                } else {
                    binding.lastThread.hide()
                }

            }
        }

        private fun bindSubject(api: ConversationPreviewApi) {
            // A null or blank subject falls back to the first thread's preview converted from
            // HTML. It becomes an empty string when that preview or its conversion is null.
            val subject = if (api.subject.isNullOrBlank()) {
                api.firstThread?.preview?.let {
                    it.fromHtml() ?: ""
                } ?: ""
            } else {
                api.subject
            }
            binding.firstThread.text = subject
        }

        /**
         * Example: if the customer opened the conversation and there is no last thread, the label
         * shows; if someone else opened it, the label hides.
         */
        private fun bindReceivedItem(createdBy: PreviousMessageCreatedBy, api: ConversationPreviewApi) {
            if (createdBy.isSelf()) {
                if (api.lastThread == null) {
                    binding.itemReceived.show()
                } else {
                    bindReceivedVisibility(api)
                }
            } else {
                binding.itemReceived.hide()
            }
        }

        /**
         * The label stays visible when the last thread was written by the customer or has no
         * author, and hides when someone else wrote last.
         */
        private fun bindReceivedVisibility(api: ConversationPreviewApi) {
            api.lastThread?.createdBy?.let {
                binding.itemReceived.setVisible(it.isSelf())
            } ?: binding.itemReceived.setVisible(true)
        }

        private fun bindParticipants(api: ConversationPreviewApi) {
            binding.participants.renderAgents(
                AgentsUi(api.agents.map { it.toAgentUi() }),
                null,
                false,
                true,
                0
            )
        }

        override fun bind(item: Any, itemClick: (ConversationPreviewApi) -> Unit) {
            // The unchecked cast throws ClassCastException if the adapter receives any other item
            // type.
            val api = item as ConversationPreviewApi
            binding.apply {
                lastUpdatedLabel.text = stringResolver.lastUpdatedLabel()
            }

            binding.itemReceived.text = "${stringResolver.receivedLabel()}. ${stringResolver.waitingAnswerLabel()}"
            bindSubject(api)
            bindThreadInfo(api)
            bindThreadCount(api)
            bindParticipants(api)
            bindFirstThread(api)
            bindUnreadIndicator(api)

            // The listener is reattached on every bind, so a reused row reports the item it
            // currently shows.
            binding.itemRoot.throttledClick {
                itemClick(api)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ListAdapterBase.ItemHolder {
        // attachToRoot is false, so the row takes the parent's layout params without being added
        // to the parent here.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.hs_beacon_item_conversations, parent, false)
        return ConversationViewHolder(view, stringResolver)
    }
}
