/*
 * Runs the live support chat screen as an MVI view: user actions and lifecycle callbacks become
 * ChatIntent values passed to the view model, which answers with ChatViewState snapshots for
 * render and one-off ChatEvent values for reactTo. render always refreshes the message list, then
 * shows the ended view, the rating view or the live chat depending on the chat state. The header,
 * rating view, end-chat dialog and adapter are built in setupViews and shared by the render and
 * event paths. Leaving the screen ends in finish, which always adds a slide transition.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import app.chat.view.MessageListAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseActivity
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.domain.model.FileTooLarge
import com.melvinia.beacon.internal.domain.model.InvalidExtension
import com.melvinia.beacon.internal.domain.model.InvalidFileLocation
import com.melvinia.beacon.internal.domain.model.NetworkException
import com.melvinia.beacon.internal.presentation.common.FullScreenImageActivity
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.beacon.internal.presentation.extensions.extension
import com.melvinia.beacon.internal.presentation.extensions.getDataUri
import com.melvinia.beacon.internal.presentation.ui.chat.header.ChatHeaderView
import com.melvinia.beacon.internal.presentation.ui.chat.rating.ChatRatingView
import com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity
import com.melvinia.common.lifecycle.EventObserver
import com.melvinia.common.mvi.MviView
import com.melvinia.common.mvi.MviViewModel
import app.ui.binding.ChatActivityBinding
import app.callback.ColoredEdgeEffectFactory
import app.view.ext.hide
import app.view.ext.hideKeyboard
import app.view.ext.openDocumentPicker
import app.view.ext.openFile
import ext.scrollToBottom
import app.view.ext.show
import app.view.ext.showSnackbar
import chat.ui.ChatMediaUi
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import app.chat.ChatState
import timber.log.Timber
import app.cancel.ActivityTransitions
import util.exhaustive

@Suppress("TooManyFunctions")
internal class ChatActivity : BaseActivity(), MviView<ChatIntent, ChatViewState, ChatEvent>, EndChatBottomDialogFragment.Listener {
    /**
     * Resolved under the "CHAT_SCREEN" qualifier, so it must match the view model registered under
     * that name.
     */
    override val viewModel: MviViewModel<ChatIntent, ChatViewState, ChatEvent> by viewModel(named("CHAT_SCREEN"))
    private val foregroundStatusMonitor: ChatActivityForegroundStatusMonitor by inject()

    /**
     * Built lazily from the motion layout, so the first access inflates the binding if that has
     * not happened yet.
     */
    private val motionHelper: ChatMotionHelper by lazy {
        ChatMotionHelper(binding.chatMotionLayout)
    }

    /**
     * The four lateinit views are assigned only in setupViews, so reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var chatHeaderView: ChatHeaderView
    private lateinit var endChatBottomDialogFragment: EndChatBottomDialogFragment
    private lateinit var chatRatingView: ChatRatingView
    private lateinit var chatAdapter: MessageListAdapter

    /**
     * Lazy with no synchronisation, so it must only be touched from the main thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ChatActivityBinding.inflate(layoutInflater)
    }

    /**
     * Both inserted and changed ranges scroll to the bottom, so a status change to an older
     * message also jumps the list to the newest item.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            binding.chatHistoryRecycler.scrollToBottom()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            binding.chatHistoryRecycler.scrollToBottom()
        }
    }

    override fun setupEdgeEffect() {
        super.setupEdgeEffect()
        binding.chatHistoryRecycler.edgeEffectFactory = ColoredEdgeEffectFactory(colors)
    }

    private fun sendTypingState(isTyping: Boolean) {
        viewModel.interpret(
            if (isTyping) ChatIntent.TypingOn
            else ChatIntent.TypingOff
        )
    }

    /**
     * With no assigned agent, the header shows only avatars after the agent has left and the agent
     * list otherwise; an assigned agent replaces both.
     */
    private fun renderHeader(state: ChatViewState) {
        val assignedAgent = state.assignedAgent

        if (assignedAgent == null) {
            if (state.chatState == ChatState.AGENT_LEFT) {
                chatHeaderView.updateAgentAvatars(state.agents)
            } else {
                chatHeaderView.updateAgents(state.agents)
            }
        } else {
            chatHeaderView.onAssignedAgentChanged(assignedAgent)
        }
    }

    private fun sendInput(inputText: String, emailRequired: Boolean) {
        viewModel.interpret(
            if (emailRequired) ChatIntent.SendWithEmail(inputText)
            else ChatIntent.SendText(inputText)
        )
    }

    private fun sendBackPressed(fromBack: Boolean = false) {
        viewModel.interpret(ChatIntent.BackPressed(fromBack))
    }

    /**
     * A rating needs the agent who handled the chat, so with none assigned it only logs and leaves
     * the screen as it was. The rating view itself is shown by the ShowRating event, not here.
     */
    private fun renderRating(state: ChatViewState) {
        val assignedAgent = state.assignedAgent

        if (assignedAgent == null) {
            Timber.w("Assigned agent should not be null. Only previously assigned chats can be rated")
            return
        }

        binding.chatBottomBar.hideKeyboard()
        chatHeaderView.animateAgents(animate = false)
        chatRatingView.onAssignedAgentChanged(assignedAgent)
    }

    private fun sendMedia(chatMediaUi: ChatMediaUi) {
        // Media with no local URI is skipped without any intent being sent.
        chatMediaUi.getLocalUri()?.let { viewModel.interpret(ChatIntent.UploadUri(it)) }
    }

    private fun renderEndState(state: ChatViewState) {
        val endState = state.endState ?: return

        // Unavailable skips the header animation and the early hiding of the error view, but its
        // branch still hides the chat views through showErrorState.
        val isUnavailableError = endState is ChatViewState.EndState.Unavailable

        if (!isUnavailableError) {
            chatHeaderView.animateAgents()
            hideChatViews()
            binding.chatMessageErrorView.hide()
        }

        when (endState) {
            is ChatViewState.EndState.Error -> showErrorState(endState.exception)
            ChatViewState.EndState.NotAssigned -> binding.chatEndedView.renderChatWasNotAssigned(
                ::openConversations
            )

            ChatViewState.EndState.AgentLeft -> binding.chatEndedView.renderAgentNotAssignedUserLeft(
                ::openConversations
            )

            is ChatViewState.EndState.Ended -> when {
                // If the chat was already marked ended, for example when opened from a
                // notification, the screen closes at once instead of showing the summary. Both
                // paths clear the chat through finishChat(false).
                state.isChatEnded -> finishChat(fromBack = false)
                else -> {
                    binding.chatEndedView.renderChatEndedSuccessfully(
                        endState.endedAgent,
                        endState.endedDate,
                        {
                            finishChat(fromBack = false)
                        },
                        ::onNewChat
                    )
                }
            }

            is ChatViewState.EndState.Unavailable -> showErrorState(endState.exception)
        }.exhaustive
    }

    private fun finishChat(fromBack: Boolean) {
        // Only a non-back exit resets the chat; the calls in this class all pass false.
        if (fromBack.not()) {
            clearChat()
        }
        finish()
    }

    private fun sendAttachmentUri(uri: Uri) {
        viewModel.interpret(ChatIntent.AttachmentPicked(uri))
    }

    override fun onCloseRequested() {
        viewModel.interpret(ChatIntent.CloseRequested)
    }

    private fun openFullScreenImage(url: String, transitionView: View) {
        // The shared-element transition only animates if the opened screen gives its image the
        // same transition name.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            this,
            Pair<View, String>(transitionView, "VIEW_FULL_SCREEN_IMAGE_NAME")
        )
        ActivityCompat.startActivity(
            this,
            FullScreenImageActivity.createIntent(this, url),
            options.toBundle()
        )
    }

    override fun reactTo(event: ChatEvent) = when (event) {
        is ChatEvent.ClearInput -> binding.chatBottomBar.clearInput()
        is ChatEvent.HideKeyboard -> binding.chatBottomBar.hideKeyboard()
        is ChatEvent.HideLoading -> binding.chatBottomBar.showLoading(false)
        is ChatEvent.ShowLoading -> binding.chatBottomBar.showLoading(true)

        is ChatEvent.AttachmentFailed -> showAttachmentError(event.exception)
        is ChatEvent.OpenUri -> {
            openFile(event.uri)
        }
        is ChatEvent.ShowWarning -> showWarningSnack()
        is ChatEvent.ShowMessage -> showMessageSnack()
        is ChatEvent.ShowEndChatDialog -> showEndChatDialog()
        is ChatEvent.ShowRating -> {
            chatRatingView.show()
        }
        // The screen is replaced rather than stacked, because openConversations and
        // openSendMessage both finish this activity after starting the next one.
        ChatEvent.OpenConversations -> openConversations()
        ChatEvent.OpenSendMessage -> openSendMessage()
        // Asked to leave a chat in progress: end it, or minimize it and leave it running.
        ChatEvent.CloseChat -> showEndChatDialog()
        // The picker's result returns through onActivityResult and becomes an AttachmentPicked
        // intent.
        ChatEvent.AttachmentAllowed -> openDocumentPicker()
        ChatEvent.AttachmentLimitReached -> binding.chatSnackCoordinator.showSnackbar(stringResolver.maxAttachmentsError())
        // Both NoAgents and ShowWarning show the same availability snackbar.
        ChatEvent.NoAgents -> showWarningSnack()
        ChatEvent.Dismiss -> finish()
        is ChatEvent.AttachmentDownloaded -> openFile(event.uri)
        ChatEvent.AttachmentDownloadFailed -> binding.chatSnackCoordinator.showSnackbar(stringResolver.chatDownloadError())
    }.exhaustive

    private fun showAttachmentError(exception: AttachmentUploadException) {
        // An InvalidFileLocation with a null message shows no snackbar. Every case still hides the
        // loading indicator afterwards.
        when (exception) {
            is FileTooLarge -> binding.chatSnackCoordinator.showSnackbar(
                stringResolver.attachmentSizeErrorText()
            )
            is InvalidExtension -> binding.chatSnackCoordinator.showSnackbar(
                stringResolver.invalidExtensionError(
                    exception.documentFileCompat?.extension() ?: ""
                )
            )
            is InvalidFileLocation -> exception.message?.let { binding.chatSnackCoordinator.showSnackbar(it) }
            is NetworkException -> binding.chatSnackCoordinator.showSnackbar(
                stringResolver.networkErrorText(exception)
            )
        }

        binding.chatBottomBar.showLoading(false)
    }

    override fun render(state: ChatViewState) {
        // Items are set before the state branch, so the list stays up to date even on the ended
        // and rating screens.
        chatAdapter.setItems(state.items)

        when (state.chatState) {
            ChatState.ENDED -> renderEndState(state)
            ChatState.RATE_CHAT -> renderRating(state)
            else -> {
                renderHeader(state)
                renderChat(state)
            }
        }.exhaustive
    }

    private fun showErrorState(throwable: Throwable) {
        hideChatViews()
        binding.chatMessageErrorView.setErrorType(ErrorView.ErrorType.BeaconViewStateError(throwable)).show()
    }

    private fun sendRetry() {
        viewModel.interpret(ChatIntent.RetryClicked)
    }

    private fun openSendMessage() {
        startActivity(
            SendMessageActivity.createIntent(this)
        )
        finish()
    }

    private fun hideChatViews() {
        binding.chatHistoryRecycler.hide()
        binding.chatBottomBar.hide()
        binding.chatBottomBar.hideKeyboard()
    }

    private fun showMessageSnack() {
        binding.chatSnackCoordinator.showSnackbar(stringResolver.chatMessageFailedError())
    }

    private fun showWarningSnack() {
        binding.chatSnackCoordinator.showSnackbar(stringResolver.chatAvailabilityChangeText())
    }

    private fun showEndChatDialog() {
        // Showing the same fragment instance again while it is added would fail, so repeated
        // CloseChat or ShowEndChatDialog events only show it once.
        if (endChatBottomDialogFragment.isAdded.not()) {
            endChatBottomDialogFragment.show(supportFragmentManager, "EndChatBottomDialogFragment")
        }
    }

    private fun renderChat(state: ChatViewState) {
        binding.chatMessageErrorView.hide()
        binding.chatEndedView.hide()
        binding.chatHistoryRecycler.show()
        // Callbacks are rebound on every render. The send callback reads the input text when
        // tapped, but emailRequired is captured from this state, so it only changes on the next
        // render.
        binding.chatBottomBar.show(
            state.inputHint,
            {
                viewModel.interpret(ChatIntent.ComposerTapped)
            },
            state.emailRequired,
            { isTyping ->
                sendTypingState(isTyping)
            },
            {
                sendInput(binding.chatBottomBar.messageInput, state.emailRequired)
            },
            ::sendAttachmentUri
        )
    }

    private fun setupViews() {
        setupEdgeEffect()
        chatHeaderView = ChatHeaderView.create(this, motionHelper).apply {
            // The header's back and exit buttons both send BackPressed(false), while the system
            // back button sends true.
            backClickListener = {
                sendBackPressed()
            }
            exitClickListener = {
                sendBackPressed()
            }
        }

        endChatBottomDialogFragment = EndChatBottomDialogFragment.newInstance()
        chatAdapter = MessageListAdapter(
            // A message that failed to go out is sent again on a tap.
            messageFailToDeliverCallback = { failedMessage ->
                viewModel.interpret(ChatIntent.SendText(failedMessage.getBody()))
            },
            mediaClickListener = { chatMediaUi ->
                viewModel.interpret(ChatIntent.MediaClicked(chatMediaUi))
            },
            mediaUploadListener = ::sendMedia,
            imageClickListener = ::openFullScreenImage
        ).apply {
            // The observer is registered before the adapter is attached, so the first items set
            // already scroll the list to the bottom.
            registerAdapterDataObserver(adapterDataObserver)
        }

        binding.chatHistoryRecycler.adapter = chatAdapter

        chatRatingView = ChatRatingView.create(this, motionHelper).apply {
            // Each rating event sends RetryClicked to the view model.
            getRatingEvents().observe(
                this@ChatActivity,
                EventObserver {
                    sendRetry()
                }
            )
        }
    }

    private fun loadInitialChat() {
        loadChat()
    }

    private fun loadChat() {
        viewModel.interpret(ChatIntent.Initialize(isChatEnded = false))
    }

    /** The screen's chat goes back to its initial state, so nothing of the ended chat is kept. */
    private fun clearChat() {
        viewModel.interpret(ChatIntent.NewChat)
    }

    private fun openConversations() {
        ConversationsActivity.start(this)
        finish()
    }

    /**
     * Resets the chat and then initializes it again with isChatEnded false, giving a fresh chat on
     * this same screen.
     */
    override fun onNewChat() {
        viewModel.interpret(ChatIntent.NewChat)
        loadInitialChat()
    }

    override fun onUnbind() {
        // Nothing to release
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() on every exit path, including Dismiss and the conversation or
        // send-message hand-offs.
        ActivityTransitions.slideInFromLeft(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results with request code 1009 and RESULT_OK are handled, and a result without a
        // data URI is ignored.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            data.getDataUri()?.let { uri ->
                viewModel.interpret(ChatIntent.AttachmentPicked(uri))
            }
        }
    }

    override fun onBackPressed() {
        // super is not called, so the view model decides whether the screen closes.
        sendBackPressed(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindLifecycleOwner(this)

        // A missing extra or a missing extras bundle both compare unequal to true, so the default
        // is false.
        val isChatEnded = intent.extras?.getBoolean("com.melvinia.beacon.ui.EXTRA_NOTIFICATION_CHAT_ENDED") == true
        // Initialize is sent before setupViews creates the lateinit views that render depends on.
        viewModel.interpret(ChatIntent.Initialize(isChatEnded = isChatEnded))

        foregroundStatusMonitor.observeLifecycle(this)
        initBase()
        setupViews()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Android calls this after onCreate, so the header and rating views already exist here.
        chatHeaderView.restoreState(savedInstanceState)
        chatRatingView.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The views write into the bundle before super saves the rest of the activity state.
        chatHeaderView.saveState(outState)
        chatRatingView.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    companion object Launcher {
        fun start(activity: Activity) {
            // Started for a result with request code 1011, so the calling activity receives this
            // screen's result under that code.
            activity.startActivityForResult(createIntent(activity), 1011)
        }

        fun createIntent(context: Context): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing ChatActivity in
                // the task, so the chat is not stacked twice.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }

        /**
         * The extra is added only when true, and onCreate treats its absence as false. A call with
         * just a context resolves to the overload above.
         */
        fun createIntent(context: Context, isChatEnded: Boolean = false): Intent {
            return createIntent(context).apply {
                if (isChatEnded) {
                    putExtra("com.melvinia.beacon.ui.EXTRA_NOTIFICATION_CHAT_ENDED", true)
                }
            }
        }
    }
}
