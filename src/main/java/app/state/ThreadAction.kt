/*
 * Actions for a conversation thread: load a conversation or more of its thread pages, download an
 * attachment, mark a thread read, reset threads or follow a link.
 */
package app.state

import app.mvi.Action
import com.melvinia.beacon.internal.domain.model.BeaconAttachment

sealed class ThreadAction : Action {
    data class GetConversation(val conversationId: String) : ThreadAction()
    data class DownloadThreadAttachment(
        val conversationId: String,
        val attachment: BeaconAttachment
    ) : ThreadAction()

    data class GetMoreConversationThreads(val conversationId: String, val page: Int) : ThreadAction()
    data class ThreadRead(val threadId: String) : ThreadAction()
    object ResetThreads : ThreadAction()
    /**
     * The map uses star projections, so its entries must be cast before use.
     */
    data class LinkClicked(val url: String, val linkedArticleUrls: Map<*, *>) : ThreadAction()
}
