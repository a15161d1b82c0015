/*
 * Turns chat actions into view states and one-shot events for the chat screen. reduce sends each
 * ChatAction to a handler. Most handlers launch work on appCoroutineScope, then either copy
 * lastViewState into a new state with postState or emit a ChatEvent with postEvent. onStart feeds
 * two sources back into reduce: stored chat events arrive as Messages actions, and session-state
 * changes arrive as ChatUpdate actions. Remote updates and user input therefore pass through the
 * same dispatch. Handlers running inside coroutines read lastViewState when they run, not when the
 * action arrived, so later posts build on whatever was posted last.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.chat.ChatState as ChatStatus
import app.chat.data.ChatEventRepository
import app.chat.data.ContactFormMapper
import app.chat3.ChatSessionState
import app.chat3.TypingIndicatorSender
import chat.ui.ChatMediaUi
import chat.ui.mapEvents
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.realtime.ChatEventSynchronizerService
import com.melvinia.beacon.internal.data.remote.chat.ChatErrorHandler
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.common.lifecycle.Event
import com.melvinia.common.lifecycle.EventObserver
import com.melvinia.common.mvi.MviCoroutineConfig
import com.melvinia.common.mvi.MviReducer
import app.attachment.DownloadChatAttachmentUseCase
import app.ui.AttachmentUploader
import app.ui.StringResolver
import kotlinx.coroutines.launch
import timber.log.Timber
import app.chat2.ChatAttachmentSender
import app.chat2.ChatDataResetter
import app.chat2.ChatEndingUseCase
import app.chat2.ChatInit
import app.chat2.ChatLoadEvaluator
import app.chat2.ChatMessageSender
import app.chat2.ChatNotifier
import app.chat2.HelpBotTypingController
import app.chat2.LineItemEventSender
import app.chat2.StartChatUseCase
import app.chat2.SubmitChatEmailUseCase
import app.chat2.TypingIndicatorUseCase
import util.identity

/**
 * The reducer keeps no mutable fields of its own. Screen state lives in lastViewState, which the
 * MviReducer base keeps, and session progress is read from chatState.
 */
internal class ChatReducer(
    coroutineConfig: MviCoroutineConfig,
    override val reducerName: String,
    private val chatState: ChatSessionState,
    private val beaconDatastore: BeaconDatastore,
    private val helpBot: TypingIndicatorSender,
    private val chatEventRepository: ChatEventRepository,
    private val mapper: ContactFormMapper,
    private val chatEventSynchronizerService: ChatEventSynchronizerService,
    private val createChatUseCase: StartChatUseCase,
    private val initChatUseCase: ChatInit,
    private val sendChatMessageUseCase: ChatMessageSender,
    private val sendAttachmentUseCase: ChatAttachmentSender,
    private val removeChatDataUseCase: ChatDataResetter,
    private val userEndsChatUseCase: ChatEndingUseCase,
    private val customerTypingUseCase: TypingIndicatorUseCase,
    private val helpBotTypingUseCase: HelpBotTypingController,
    private val chatValidateEmailUseCase: SubmitChatEmailUseCase,
    private val chatErrorHandler: ChatErrorHandler,
    private val attachmentHelper: AttachmentUploader,
    private val downloadAttachmentUseCase: DownloadChatAttachmentUseCase,
    private val checkMaxAttachmentsUseCase: ChatLoadEvaluator,
    private val clearChatNotificationUseCase: ChatNotifier,
    private val saveLineItemUseCase: LineItemEventSender,
    private val stringResolver: StringResolver
) : MviReducer<ChatAction, ChatViewState, ChatEvent>(coroutineConfig) {

    /**
     * A new value is built on every read. Checks such as lastViewState == initialState therefore
     * compare by equality, and they hold only while nothing different from the initial state has
     * been posted.
     */
    override val initialState: ChatViewState
        get() = ChatViewState.initialState()

    /**
     * Each emission of stored chat events goes back through reduce as a Messages action, so list
     * updates follow the same path as user actions.
     */
    private val messagesObserver = Observer<List<ChatEventDao.EventFull>> {
        reduce(
            ChatAction.Messages(it),
            lastViewState
        )
    }

    /**
     * Equal consecutive session states are dropped, so the same update is not reduced twice in a
     * row. Each remaining state is wrapped in Event for the EventObserver below.
     */
    private val mappedChatState = chatState.state.distinctUntilChanged().map {
        Event(it)
    }

    /**
     * Unwraps each session state and reduces it as a ChatUpdate against the last view state.
     */
    private val chatUpdateObserver = EventObserver<ChatSessionState.ChatState> {
        reduce(
            ChatAction.ChatUpdate(it),
            lastViewState
        )
    }

    /**
     * Using the when as the receiver of identity() makes it an expression, which Kotlin requires
     * to cover every case. previousState is never read; handlers use lastViewState.
     */
    override fun reduce(action: ChatAction, previousState: ChatViewState) {
        when (action) {
            is ChatAction.Start -> handleStartAction(action)
            is ChatAction.SendMessage -> sendMessage(action.text)
            is ChatAction.SendAttachment -> sendAttachmentById(action.id)
            is ChatAction.ValidateEmail -> validateEmail(action.email)
            is ChatAction.SendChatMessage -> sendChatMessage(action.message)
            is ChatAction.SendBeaconClose -> sendBeaconCloseEvent()
            is ChatAction.UserEndChat -> endChat(false)
            is ChatAction.StopTyping -> stopTyping()
            is ChatAction.StartTyping -> startTyping()
            is ChatAction.CheckAttachmentLimit -> checkAttachmentLimit()
            is ChatAction.BackPress -> handleBackPress(action.fromBack)
            is ChatAction.UploadAttachment -> uploadAttachment(action.uri)
            is ChatAction.DownloadAttachment -> handleAttachmentDownload(action.attachment)
            is ChatAction.ChatUpdate -> handleChatUpdate(action.update)
            is ChatAction.Messages -> postMessages(action.messages)
            is ChatAction.EndChatState -> endChatState()
        }.identity()
    }

    /**
     * The synchronizer starts here only when resuming a chat already in progress. For a new chat
     * it starts on the AwaitingAgent update.
     */
    override fun onStart(owner: LifecycleOwner) {
        val messagesLiveData = chatEventRepository.observeChatEvents()

        // Both observers are tied to owner's lifecycle, so LiveData stops delivering to them once
        // owner is destroyed.
        messagesLiveData.observe(owner, messagesObserver)
        mappedChatState.observe(owner, chatUpdateObserver)

        if (chatState.isChatInProgress()) {
            chatEventSynchronizerService.start()
        }

        clearChatNotificationUseCase.clearChatNotification()
    }

    /**
     * The ENDED state is posted at once, while data removal runs in its own coroutine and may
     * finish afterwards.
     */
    private fun endChatState() {
        clearChatData()
        postState(
            lastViewState.copy(
                chatState = ChatStatus.ENDED
            )
        )
    }

    private fun clearChatData() {
        appCoroutineScope.launch {
            removeChatDataUseCase.clearChatData()
        }
    }

    /**
     * Fire-and-forget; the screen state is not touched and no result is reported back.
     */
    private fun startTyping() {
        appCoroutineScope.launch {
            customerTypingUseCase.sendTypingIndicator(true)
        }
    }

    private fun stopTyping() {
        appCoroutineScope.launch {
            customerTypingUseCase.sendTypingIndicator(false)
        }
    }

    /**
     * Only reports whether another attachment fits. The count comes from lastViewState.items as
     * they are when the coroutine runs.
     */
    private fun checkAttachmentLimit() {
        appCoroutineScope.launch {
            val event = when (checkMaxAttachmentsUseCase.checkChatLoad(lastViewState.items)) {
                ChatLoadEvaluator.ChatLoadResult.UnderLimit -> ChatEvent.AttachmentAllowed
                ChatLoadEvaluator.ChatLoadResult.OverLimit -> ChatEvent.AttachmentLimitReached
            }
            postEvent(event)
        }
    }

    /**
     * An active session only closes the screen and keeps the chat. A chat marked started but not
     * active asks for confirmation first. Otherwise the chat is ended, and fromBack is recorded in
     * the end reason.
     */
    private fun handleBackPress(fromBack: Boolean) {
        when {
            chatState.isChatInProgress() -> postEvent(ChatEvent.CloseChat)

            lastViewState.isChatStarted -> postEvent(ChatEvent.ShowEndChatDialog)

            else -> endChat(fromBack)
        }
    }

    /**
     * A message goes out as a normal chat message once a session exists or creation has already
     * been done. Otherwise the text becomes the subject of a new chat through createChat.
     */
    private fun sendChatMessage(message: String) {
        if (chatState.isChatInProgress() || lastViewState.isChatCreated) {
            sendTextMessage(message)
        } else {
            createChat(message)
        }
    }

    private fun sendAttachmentById(id: String) {
        appCoroutineScope.launch {
            try {
                // The limit is checked against the count in the last view state before syncing.
                // HideLoading is posted in every case, including limit reached and failure.
                val event = when (checkMaxAttachmentsUseCase.checkChatLoad(lastViewState.items)) {
                    ChatLoadEvaluator.ChatLoadResult.UnderLimit -> {
                        chatEventRepository.syncEventWithAuthor(id)
                        ChatEvent.ShowLoading
                    }
                    ChatLoadEvaluator.ChatLoadResult.OverLimit -> ChatEvent.AttachmentLimitReached
                }
                postEvent(event)
            } catch (e: Throwable) {
                Timber.e(e, "Couldn't send attachment with id: $id. Reason: ${e.message}")
            } finally {
                // Posted after ShowLoading or AttachmentLimitReached, so the sending indicator always
                // resets.
                postEvent(ChatEvent.HideLoading)
            }
        }
    }

    /**
     * SendMessage passes its text here, and it is used as the id of the stored event to sync.
     * Failures are only logged, and no event tells the screen.
     */
    private fun sendMessage(id: String) {
        appCoroutineScope.launch {
            try {
                chatEventRepository.syncEventWithAuthor(id)
            } catch (e: Throwable) {
                Timber.e(e, "Couldn't send message with id: $id. Reason: ${e.message}")
            }
        }
    }

    // only sent while a chat is in progress; failures are logged and ignored
    private fun sendBeaconCloseEvent() {
        appCoroutineScope.launch {
            if (chatState.isChatInProgress()) {
                try {
                    chatEventRepository.sendBeaconClosed()
                } catch (e: Throwable) {
                    Timber.d("Ignoring error sending beacon close event: ${e.message}")
                }
            }
        }
    }

    /**
     * ClearInput is posted right away, without waiting for the send to finish or succeed.
     */
    private fun sendTextMessage(message: String) {
        appCoroutineScope.launch {
            sendChatMessageUseCase.sendMessage(message)
        }
        postEvent(ChatEvent.ClearInput)
    }

    private fun postMessages(events: List<ChatEventDao.EventFull>) {
        // Empty lists are ignored and the current status is kept. After the chat ended, a list is
        // shown only if isChatStarted is also set: ended and not started is ignored, ended and
        // started is shown. Each post sets MESSAGE and replaces items with the mapped events.
        if (events.isNotEmpty() && (lastViewState.isChatStarted || !lastViewState.isChatEnded)) {
            postState(
                lastViewState.copy(
                    chatState = ChatStatus.MESSAGE,
                    items = events.mapEvents(mapper)
                )
            )
        }
    }

    /**
     * Maps each session update to a status and view flags. Updates not listed fall into the empty
     * else branch and leave the view unchanged.
     */
    private fun handleChatUpdate(update: ChatSessionState.ChatState) {
        when (update) {
            is ChatSessionState.ChatState.Created -> appCoroutineScope.launch {
                helpBot.sendConnectingMessage()
            }

            is ChatSessionState.ChatState.MissingEmail -> appCoroutineScope.launch {
                helpBot.sendMissingEmailMessage()
                // Posted only after the help bot's message call returns, so loading stops and
                // email entry appears after that message has been sent.
                postState(
                    lastViewState.copy(
                        chatState = ChatStatus.MISSING_EMAIL,
                        isChatLoading = false,
                        showEmailEntryView = true
                    )
                )
            }

            is ChatSessionState.ChatState.Started -> {
                appCoroutineScope.launch {
                    helpBot.sendAgentJoinedMessage()
                    postState(
                        lastViewState.copy(
                            chatState = ChatStatus.ON_REMOTE,
                            isChatLoading = false,
                            showEmailEntryView = false
                        )
                    )
                }
                // Called outside the coroutine, so the synchronizer starts without waiting for the
                // agent-joined message or the state post.
                chatEventSynchronizerService.start()
            }

            is ChatSessionState.ChatState.AwaitingAgent -> {
                // The chat is on the server now: its events are followed from here, so the
                // agent's joining (Started) arrives.
                chatEventSynchronizerService.start()
                // A non-null assigned agent means one had already been assigned, so going back to
                // waiting shows AGENT_LEFT; with no agent it shows AWAITING_AGENT. Either way the
                // agent is cleared, so a second AwaitingAgent shows AWAITING_AGENT.
                val confirmAgentAssignment = lastViewState.assignedAgent
                val state = if (confirmAgentAssignment == null) {
                    ChatStatus.AWAITING_AGENT
                } else {
                    ChatStatus.AGENT_LEFT
                }
                postState(
                    lastViewState.copy(
                        chatState = state,
                        assignedAgent = null,
                        isChatLoading = false,
                        showEmailEntryView = false
                    )
                )
            }

            is ChatSessionState.ChatState.AgentAssigned -> {
                // Whether attachments are allowed is read from the datastore's contact form
                // options at the moment the agent is assigned.
                postState(
                    lastViewState.copy(
                        chatState = ChatStatus.AGENT_ASSIGNED,
                        assignedAgent = mapper.toAuthorUi(update.agent),
                        attachmentsEnabled = beaconDatastore.contactFormOptions.allowAttachments,
                        showEmailEntryView = false
                    )
                )
            }

            is ChatSessionState.ChatState.Finished -> {
                // Following events stops before the end state is worked out, so no later events
                // are synced for this chat.
                chatEventSynchronizerService.stop()
                endChatForReason(update.reason)
            }

            is ChatSessionState.ChatState.Cleared -> {
                // Only the stored data is removed here; the view state stays as it is.
                clearChatData()
            }

            else -> {
            }
        }
    }

    /**
     * With an active session only the use case runs and the view state is not changed here.
     * Otherwise the screen moves to ENDED with the fromBack reason at once, data is cleared, and
     * the use case still runs.
     */
    private fun endChat(fromBack: Boolean) {
        when {
            chatState.isChatInProgress() -> appCoroutineScope.launch {
                userEndsChatUseCase.endChat()
            }

            else -> {
                clearChatData()
                postState(
                    lastViewState.copy(
                        chatState = ChatStatus.ENDED,
                        endState = ChatViewState.EndState.EndReason(fromBack)
                    )
                )
                appCoroutineScope.launch {
                    userEndsChatUseCase.endChat()
                }
            }
        }
    }

    /**
     * The helper returns the stored uri as a string, which is parsed back into a Uri before being
     * handed to the send use case.
     */
    private fun uploadAttachment(uri: Uri) {
        appCoroutineScope.launch {
            try {
                // ShowLoading is posted before the upload. HideLoading follows only when both the upload and
                // the send succeed. An AttachmentUploadException is reported as AttachmentFailed
                // instead.
                postEvent(ChatEvent.ShowLoading)
                val attachment = attachmentHelper.uploadAttachment(uri)
                sendAttachmentUseCase.uploadAttachment(Uri.parse(attachment.uri), attachment.attachment)
                postEvent(ChatEvent.HideLoading)
            } catch (e: AttachmentUploadException) {
                postEvent(ChatEvent.AttachmentFailed(e))
            }
        }
    }

    /**
     * Logs the error and ends the screen with an Error end state. Chat data is not cleared on this
     * path.
     */
    private fun handleUnrecoverableError(throwable: Throwable) {
        Timber.e(throwable, "ChatReducer unrecoverable exception caught: $throwable")
        postState(
            lastViewState.copy(
                chatState = ChatStatus.ENDED,
                endState = ChatViewState.EndState.Error(throwable)
            )
        )
    }

    private fun endChatForReason(reason: ChatSessionState.EndReason) {
        // Runs only once something other than the initial state has been posted and the chat is
        // not already ended. A Finished update arriving before init, or after the end, is ignored.
        if (lastViewState != initialState && !lastViewState.isChatEnded) {
            // Built lazily, so the datastore is read only for reasons that use Default. Transcript
            // and previous-message options both require the user to have an email: with an email
            // and transcripts disabled, the first flag is false and the second follows
            // enablePreviousMessages.
            val defaultEndState = {
                val userHasEmail = beaconDatastore.userHasEmail()
                ChatViewState.EndState.Default(
                    userHasEmail && beaconDatastore.chatConfig.emailTranscriptEnabled,
                    userHasEmail && beaconDatastore.enablePreviousMessages,
                    lastViewState.assignedAgent
                )
            }
            // who ended the chat, for the line item event
            var endedBy: String? = null
            // This local shadows the chatState property and holds an EndState, not a session
            // state. NO_AGENTS_AVAILABLE only posts NoAgents and returns, with no line item and no
            // state change.
            val chatState = when (reason) {
                ChatSessionState.EndReason.STALE_UNASSIGNED -> ChatViewState.EndState.NotAssigned
                ChatSessionState.EndReason.USER_END_CHAT_UNASSIGNED -> ChatViewState.EndState.AgentLeft
                ChatSessionState.EndReason.USER_END_CHAT -> {
                    endedBy = stringResolver.youLabel()
                    defaultEndState()
                }
                ChatSessionState.EndReason.AGENT_END_CHAT -> {
                    endedBy = lastViewState.assignedAgent?.getDisplayName()
                    defaultEndState()
                }
                ChatSessionState.EndReason.NO_AGENTS_AVAILABLE -> {
                    postEvent(ChatEvent.NoAgents)
                    return
                }
                else -> defaultEndState()
            }
            // endedBy stays null for every reason except USER_END_CHAT and AGENT_END_CHAT, and for
            // AGENT_END_CHAT it is also null when no agent is assigned.
            appCoroutineScope.launch {
                saveLineItemUseCase.sendLineItemEvent(stringResolver.chatEndedText(endedBy))
            }
            when {
                // Rating is offered only for a Default end state with a known agent. For example,
                // AGENT_END_CHAT with ratings enabled and an agent set shows RATE_CHAT and keeps
                // the chat data. NotAssigned always ends the chat and clears its data.
                beaconDatastore.chatConfig.ratingsEnabled && chatState is ChatViewState.EndState.Default && lastViewState.assignedAgent != null -> {
                    postState(
                        lastViewState.copy(
                            chatState = ChatStatus.RATE_CHAT,
                            showRateChatUi = true,
                            endState = chatState
                        )
                    )
                }
                else -> {
                    clearChatData()
                    postState(
                        lastViewState.copy(
                            chatState = ChatStatus.ENDED,
                            endState = chatState
                        )
                    )
                }
            }
        }
    }

    /**
     * Dismiss wins over starting. Without it, a chat is started only while the state still equals
     * the initial one, so a repeated Start after any post does not reload agents.
     */
    private fun handleStartAction(action: ChatAction.Start) {
        if (action.shouldDismiss) {
            postEvent(ChatEvent.Dismiss)
        } else if (lastViewState == initialState) {
            startChat()
        }
    }

    private fun handleAttachmentDownload(attachment: ChatMediaUi) {
        appCoroutineScope.launch {
            // Each result is mapped to exactly one event: the local uri on success, or a failure
            // event with no details.
            val result = downloadAttachmentUseCase.download(attachment)
            postEvent(
                when (result) {
                    is DownloadChatAttachmentUseCase.DownloadResult.AttachmentDownloadSuccess -> ChatEvent.AttachmentDownloaded(result.localUri)
                    is DownloadChatAttachmentUseCase.DownloadResult.Failure -> ChatEvent.AttachmentDownloadFailed
                }
            )
        }
    }

    private fun handleInitChatResult(result: ChatInit.ChatInitState) {
        // The state is read once, so both branches copy the same snapshot. Clearing endState lets
        // a fresh load replace an earlier end.
        val lastState = lastViewState
        when (result) {
            is ChatInit.ChatInitState.Initial -> {
                postState(
                    lastState.copy(
                        chatState = ChatStatus.AGENTS_LOADED,
                        agents = result.agents,
                        endState = null
                    )
                )
            }
            is ChatInit.ChatInitState.Started -> {
                postState(
                    lastState.copy(
                        chatState = ChatStatus.AGENT_ASSIGNED,
                        assignedAgent = result.assignedAgent,
                        attachmentsEnabled = result.attachmentsEnabled,
                        endState = null
                    )
                )
            }
            is ChatInit.ChatInitState.Finished -> {
                // A finished session at load time is handled as an unrecoverable error that
                // carries the end reason in its message.
                handleUnrecoverableError(IllegalStateException("Chat finished: ${result.reason}"))
            }
        }
    }

    /**
     * load is called twice, first with true and then with false, and each result is posted in
     * turn, so the second result's state overwrites the first. The help bot typing indicator
     * covers both calls.
     */
    private fun startChat() {
        appCoroutineScope.launch {
            helpBotTypingUseCase.setTyping(true)
            handleInitChatResult(initChatUseCase.load(true))
            handleInitChatResult(initChatUseCase.load(false))
            helpBotTypingUseCase.setTyping(false)
        }
    }

    private fun validateEmail(email: String) {
        appCoroutineScope.launch {
            when (chatValidateEmailUseCase.submitEmail(email)) {
                // An accepted email creates the chat with no subject message and fromBack set to
                // true.
                SubmitChatEmailUseCase.SubmitEmailResult.EmailAccepted -> createChat(fromBack = true)
                SubmitChatEmailUseCase.SubmitEmailResult.InvalidEmail -> helpBot.sendInvalidEmailMessage()
            }
        }
    }

    private fun createChat(
        message: String? = null,
        fromBack: Boolean = false
    ) {
        // Loading is shown before the subject message is sent and the session is started. If
        // either step throws, loading is turned off, the error handler decides how to react with
        // handleUnrecoverableError as its callback, and typing is switched off, because the
        // setTyping(false) after startChatSession would have been skipped.
        appCoroutineScope.launch {
            postEvent(ChatEvent.ClearInput)
            try {
                postState(
                    lastViewState.copy(
                        chatState = ChatStatus.CHAT_CREATION_UPDATE,
                        isChatLoading = true
                    )
                )
                if (message != null) {
                    sendChatMessageUseCase.sendMessage(message, ChatEventStatus.SUBJECT)
                }
                helpBotTypingUseCase.setTyping(true)
                createChatUseCase.startChatSession(fromBack)
                helpBotTypingUseCase.setTyping(false)
                postState(
                    lastViewState.copy(
                        chatState = ChatStatus.CHAT_CREATION_UPDATE,
                        isChatLoading = false
                    )
                )
            } catch (exception: Throwable) {
                postState(
                    lastViewState.copy(
                        chatState = ChatStatus.CHAT_CREATION_UPDATE,
                        isChatLoading = false
                    )
                )
                chatErrorHandler.handleChatCreationError(exception) { handleUnrecoverableError(it) }
                helpBotTypingUseCase.setTyping(false)
            }
        }
    }
}
