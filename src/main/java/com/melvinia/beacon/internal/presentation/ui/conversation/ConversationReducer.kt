/*
 * Runs the conversation screen's actions. Each one launches a coroutine on MainScope that calls a
 * fetcher or use case and turns the result into a state (sendState) or a one-off event
 * (sendEvent). GetConversation also stores the conversation id, which ThreadRead needs because it
 * carries only a thread id. toUi() maps API threads to ThreadUi and decides each thread's author
 * and read flag.
 */
package com.melvinia.beacon.internal.presentation.ui.conversation

import app.attachment.DownloadAttachmentUseCase
import app.mvi.Action
import app.mvi.ViewEvent
import app.state.ThreadAction
import app.state.ThreadListState
import com.melvinia.beacon.internal.domain.model.ConversationThreadApi
import com.melvinia.beacon.internal.domain.model.ThreadInfo
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import conversation.ConversationLoadResult
import conversation.ConversationThreadsFetcher
import conversation.ConversationThreadsResult
import conversation.DraftConversationFetcher
import conversation.UpdateCustomerUseCase
import conversation.model.Author
import conversation.model.ConversationUi
import conversation.model.ThreadUi
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** A downloaded attachment to open (an image full screen, any other file with the device's apps). */
internal data class AttachmentDownloaded(val file: File, val mimeType: String) : ViewEvent

/**
 * Carries only the filename, which the snackbar text uses.
 */
internal data class AttachmentFailed(val filename: String) : ViewEvent

/**
 * A conversation's thread, newest first: loads it with its draft flag, further pages, marks the
 * agents' unread threads read, and downloads a thread's attachment.
 */
internal class ConversationReducer(
    private val conversationFetcher: DraftConversationFetcher,
    private val threadsFetcher: ConversationThreadsFetcher,
    private val markRead: UpdateCustomerUseCase,
    private val downloadAttachment: DownloadAttachmentUseCase
) : BaseBeaconViewStateReducer() {

    /**
     * MainScope dispatches on the main thread, so states and events are sent from it.
     */
    private val scope = MainScope()
    /**
     * Empty until the first GetConversation. It is set before the load starts, so any thread shown
     * later is marked read under this id.
     */
    private var conversationId = ""

    override fun reduce(action: Action, viewState: ViewState) {
        when (action) {
            is ThreadAction.GetConversation -> {
                conversationId = action.conversationId
                // Loading goes out before the request is launched.
                ViewState.Loading.sendState()
                scope.launch {
                    // On success, the page becomes a Conversation state with the subject, a
                    // ThreadInfo counting this page's items, the mapped threads, the draft flag
                    // and whether more pages exist. An error becomes LoadFailed with its
                    // throwable.
                    when (val result = conversationFetcher.loadConversationWithDraft(action.conversationId)) {
                        is ConversationLoadResult.Success -> with(result.conversation) {
                            ThreadListState.Conversation(
                                ConversationUi(subject, ThreadInfo(id, threads.items.size), threads.items.map { it.toUi() },
                                    result.hasDraft, threads.paging.hasMore, emptyMap())
                            ).sendState()
                        }
                        is ConversationLoadResult.Error -> ThreadListState.LoadFailed(result.throwable).sendState()
                    }
                }
            }
            is ThreadAction.GetMoreConversationThreads -> scope.launch {
                // Fetches the page number the activity sent. Only the new page's threads go out,
                // for the activity to append.
                when (val result = threadsFetcher.fetchThreads(action.conversationId, action.page)) {
                    is ConversationThreadsResult.Success ->
                        ThreadListState.MoreThreads(result.threads.items.map { it.toUi() }, result.hasMore).sendState()
                    is ConversationThreadsResult.Error -> ThreadListState.LoadFailed(result.throwable).sendState()
                }
            }
            is ThreadAction.ThreadRead -> scope.launch { markRead.updateCustomer(conversationId, action.threadId) }
            is ThreadAction.DownloadThreadAttachment -> scope.launch {
                // Any Exception from the download becomes AttachmentFailed with the attachment's
                // filename. On success, the saved file and the attachment's MIME type go out for
                // the activity to open.
                try {
                    val file = downloadAttachment.downloadAndSave(action.conversationId, action.attachment)
                    AttachmentDownloaded(file, action.attachment.mimeType).sendEvent()
                } catch (e: Exception) {
                    AttachmentFailed(action.attachment.filename).sendEvent()
                }
            }
            else -> Unit
        }
    }

    /**
     * A null createdBy maps to Anonymous, otherwise to an Author.Customer with its initials, name
     * and image. A thread whose creator isSelf() counts as viewed even when the API says
     * otherwise, so it shows no unread mark and never leads to a ThreadRead.
     */
    private fun ConversationThreadApi.toUi() = ThreadUi(
        id = id,
        body = body,
        author = createdBy?.let { Author.Customer(it.initials, it.name, it.image) } ?: Author.Anonymous,
        createdAt = createdAt,
        attachments = attachments,
        customerViewed = customerViewed || createdBy?.isSelf() == true
    )
}
