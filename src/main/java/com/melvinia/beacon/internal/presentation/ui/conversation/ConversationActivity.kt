/*
 * Shows one conversation's threads in a list and drives them through the presenter. load()
 * dispatches GetConversation on every resume, on pull-to-refresh and from the error view's button.
 * render() fills the list, and reaching the bottom of the list asks for the next page. The fields
 * threads, hasMore and page are shared by render() and the scroll listener: render() sets them,
 * and the listener consumes hasMore and advances page. Attachment taps go out as download actions
 * and come back as view events that open the file or show a snackbar.
 */
package com.melvinia.beacon.internal.presentation.ui.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.mvi.Presenter
import app.mvi.ViewEvent
import app.state.ThreadAction
import app.state.ThreadListState
import app.ui.BaseActivity
import app.ui.binding.ConversationViewBinding
import com.melvinia.beacon.internal.domain.model.BeaconAttachment
import com.melvinia.beacon.internal.presentation.common.FullScreenImageActivity
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.beacon.internal.presentation.extensions.isImage
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import com.melvinia.beacon.internal.presentation.ui.reply.ReplyActivity
import conversation.model.ThreadUi
import ext.launchUri
import app.view.ext.showSnackbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.view.ext.setVisible

/** One conversation: its threads newest first, reply (or continue the draft), open attachments. */
class ConversationActivity : BaseActivity() {

    /**
     * Resolved from Koin under the "conversation" qualifier.
     */
    override val presenter: Presenter by viewModel(named("conversation"))
    private lateinit var binding: ConversationViewBinding
    private lateinit var adapter: ThreadAdapter
    /**
     * Read from the launching intent on each access; an intent without the extra gives an empty
     * id.
     */
    private val conversationId: String get() = intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty()
    /**
     * The threads shown so far, kept so that a further page can be appended to them.
     */
    private var threads: List<ThreadUi> = emptyList()
    /**
     * Cleared just before a page request, so further scrolling doesn't repeat the request. show()
     * sets it again when the page arrives.
     */
    private var hasMore = false
    /**
     * The last page requested. After a fresh load it is 1, so the first scroll to the bottom asks
     * for page 2, the next for page 3.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConversationViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeImage.setOnClickListener { finish() }
        // A tapped attachment is downloaded for this conversation through the presenter.
        adapter = ThreadAdapter(strings) { presenter.dispatch(ThreadAction.DownloadThreadAttachment(conversationId, it)) }
        binding.dataView.recyclerView.adapter = adapter
        binding.dataView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // When canScrollVertically(1) is false, the list can't move further down, so its
                // end is on screen.
                if (hasMore && !recyclerView.canScrollVertically(1)) {
                    hasMore = false
                    presenter.dispatch(ThreadAction.GetMoreConversationThreads(conversationId, ++page))
                }
            }
        })
        binding.replyButton.text = strings.addReplyLabel()
        binding.draftReplyButton.text = strings.continueWritingLabel()
        binding.replyButton.setOnClickListener { openReply() }
        binding.draftReplyButton.setOnClickListener { openReply() }
        // Pull-to-refresh reloads from the first page. The Conversation state resets page when it
        // arrives.
        binding.refreshLayout.setOnRefreshListener { load() }
        // Called last, once the binding and adapter that render() uses are set up.
        bindPresenter()
    }

    override fun onResume() {
        super.onResume()
        // Loaded again on each return, so a sent reply shows.
        load()
    }

    private fun load() = presenter.dispatch(ThreadAction.GetConversation(conversationId))

    /**
     * Both reply buttons open ReplyActivity for the same conversation id. onResume then reloads on
     * return.
     */
    private fun openReply() = startActivity(ReplyActivity.createIntent(this, conversationId))

    override fun render(state: ViewState) {
        // Loading shows the full loading view only while no threads are shown, so later reloads
        // keep the list on screen. MoreThreads keeps only the ThreadUi items and appends them to
        // the threads already shown.
        when (state) {
            is ViewState.Loading -> if (threads.isEmpty()) binding.dataView.showLoading()
            is ThreadListState.Conversation -> {
                binding.title.text = state.conversation.subject
                // Exactly one of the two reply buttons shows, depending on whether a draft exists.
                binding.draftReplyButton.setVisible(state.conversation.hasDraft)
                binding.replyButton.setVisible(!state.conversation.hasDraft)
                // A fresh load replaces the whole list, so paging starts over.
                page = 1
                show(state.conversation.threads, state.conversation.hasMoreThreads)
            }
            is ThreadListState.MoreThreads -> show(threads + state.threads.filterIsInstance<ThreadUi>(), state.hasMoreThreads)
            is ViewState.ErrorState -> {
                // Stops the refresh indicator here as well, so a failed pull-to-refresh doesn't
                // keep spinning.
                binding.refreshLayout.isRefreshing = false
                binding.dataView.showError(
                    ErrorView.ErrorType.BeaconViewStateError(state.exception, ErrorView.ErrorAction(onButtonClick = { load() }))
                )
            }
        }
    }

    /**
     * Every list, whether a first page or one with a page appended, goes through here, so the
     * fields, adapter and views change together.
     */
    private fun show(list: List<ThreadUi>, more: Boolean) {
        threads = list
        hasMore = more
        adapter.threads = list
        binding.refreshLayout.isRefreshing = false
        binding.dataView.showList()
        // The agents' threads the customer had not seen are read now.
        list.filter { !it.customerViewed }.forEach { presenter.dispatch(ThreadAction.ThreadRead(it.id)) }
    }

    /**
     * Image types open full screen from the file's URI string. Any other file goes to launchUri as
     * a file Uri.
     */
    override fun onViewEvent(event: ViewEvent) {
        when (event) {
            is AttachmentDownloaded -> if (event.mimeType.isImage()) {
                startActivity(FullScreenImageActivity.createIntent(this, event.file.toURI().toString()))
            } else {
                launchUri(android.net.Uri.fromFile(event.file))
            }
            is AttachmentFailed -> binding.root.showSnackbar(strings.attachmentDownloadError(event.filename))
        }
    }

    companion object launcher {
        private const val EXTRA_CONVERSATION_ID = "com.melvinia.beacon.ui.EXTRA_CONVERSATION_ID"

        /**
         * The only way in: the conversation id travels as an extra that conversationId reads back.
         */
        fun createIntent(context: Context, conversationId: String): Intent =
            Intent(context, ConversationActivity::class.java).putExtra(EXTRA_CONVERSATION_ID, conversationId)
    }
}
