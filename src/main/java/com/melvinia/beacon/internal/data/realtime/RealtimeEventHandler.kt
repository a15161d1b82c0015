/*
 * Turns a named realtime event and its raw data into chat-state changes: handle asks the parser
 * for a typed event, picks a private handler by its type, and each handler launches its work on
 * one shared background scope. Message, agent-left and chat-ended events first need the datastore
 * to report their chat as active, and typing events are dropped for notes. With the default IO
 * context, launched blocks can run at the same time, so the effects of two events are not ordered.
 */
package com.melvinia.beacon.internal.data.realtime

import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import app.chat.data.ChatDatastore
import app.chat.data.ChatRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.chat3.ChatSessionState
import chat.HelpBot
import app.chat2.StartChatUseCase
import timber.log.Timber
import app.chat.typing.AgentTypingUseCase
import chatusecase.MessageAddedUseCase
import chatusecase.MessageUpdatedUseCase

internal class RealtimeEventHandler constructor(
    private val chatRepository: ChatRepository,
    private val parser: RealtimeEventParser,
    private val chatState: ChatSessionState,
    private val helpBot: HelpBot,
    private val agentTypingUseCase: AgentTypingUseCase,
    private val messageAddedUseCase: MessageAddedUseCase,
    private val messageUpdatedUseCase: MessageUpdatedUseCase,
    private val chatDatastore: ChatDatastore,
    private val startChatUseCase: StartChatUseCase,
    ioContext: CoroutineContext = Dispatchers.IO,
) {
    private val job = SupervisorJob()
    private val logExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Timber.e(throwable, " RealtimeEventHandler CoroutineExceptionHandler Caught ${throwable.message}")
    }
    /**
     * The handler logs any uncaught failure in a launched block instead of crashing, and the supervisor
     * job lets one failing event leave the scope usable for later events.
     */
    private val backgroundScope = CoroutineScope(ioContext + job + logExceptionHandler)

    /**
     * Unlike the message, agent-left and chat-end handlers, this one skips the active-chat check,
     * and a null agent reaches the use case unchanged.
     */
    private fun handleAgentAdded(agent: UserApi?) {
        backgroundScope.launch {
            Timber.d("Agent added $agent")
            startChatUseCase.execute(agent)
        }
    }

    private fun handleAgentLeftChat(chatId: String) {
        // The check runs on the calling thread before any coroutine starts, so an event for an
        // inactive chat is dropped without doing any work.
        if (chatDatastore.isActive(chatId)) {
            backgroundScope.launch {
                val user: UserDB? = chatRepository.getAgent()
                Timber.i("Agent left $user")
                // A missing agent record or display name still reaches the bot, as an empty name.
                helpBot.handleAgentLeft(
                    agentName = user?.displayName.orEmpty()
                )

                // Runs only after the bot call returns in the same coroutine; if that call throws,
                // the reset is skipped and the failure is only logged.
                chatState.reset()
            }
        }
    }

    private fun handleAgentTyping(isNote: Boolean) {
        // Typing events flagged as notes leave the indicator untouched, and the stop handler
        // follows the same rule.
        if (!isNote) {
            backgroundScope.launch {
                agentTypingUseCase.setTyping(true)
            }
        }
    }

    private fun handleAgentTypingStopped(isNote: Boolean) {
        if (!isNote) {
            backgroundScope.launch {
                agentTypingUseCase.setTyping(false)
            }
        }
    }

    private fun handleChatEnded(realtimeEventData: RealtimeEventData.EndChat) {
        if (chatDatastore.isActive(realtimeEventData.chatId)) {
            backgroundScope.launch {
                // For example, an end event on an assigned chat keeps its own reason, while the
                // same event on an unassigned chat ends with STALE_UNASSIGNED.
                val reason = if (chatState.isAssigned()) {
                    realtimeEventData.reason
                } else {
                    // Without an assigned agent the ended chat is treated as stale
                    ChatSessionState.EndReason.STALE_UNASSIGNED
                }
                chatState.endChat(reason = reason)
            }
        }
    }

    private fun handleInactivityCustomer() {
        backgroundScope.launch {
            helpBot.handleCustomerInactivity()
        }
    }

    private fun handleMessageUpdated(eventId: String, chatId: String) {
        if (chatDatastore.isActive(chatId)) {
            backgroundScope.launch {
                messageUpdatedUseCase.update(eventId)
            }
        }
    }

    private fun handleMessagedAdded(eventId: String, chatId: String) {
        if (chatDatastore.isActive(chatId)) {
            backgroundScope.launch {
                messageAddedUseCase.add(eventId)
            }
        }
    }

    /**
     * Returns once a handler has launched its coroutine, without waiting for the work; an
     * exception from parse itself goes to the caller, since it happens outside the scope's
     * handler.
     */
    fun handle(eventName: String, data: String) {
        // Any parsed event of a type not listed below is only logged at verbose level.
        when (val event = parser.parse(eventName, data)) {
            is RealtimeEventData.AddMessage -> handleMessagedAdded(event.eventId, event.chatId)
            is RealtimeEventData.UpdateMessage -> handleMessageUpdated(event.eventId, event.chatId)
            is RealtimeEventData.InactivityCustomer -> handleInactivityCustomer()
            is RealtimeEventData.AgentJoined -> handleAgentAdded(event.agent)
            is RealtimeEventData.EndChat -> handleChatEnded(event)
            is RealtimeEventData.AgentLeft -> handleAgentLeftChat(event.chatId)
            is RealtimeEventData.AgentTyping -> handleAgentTyping(event.isNote)
            is RealtimeEventData.AgentTypingStopped -> handleAgentTypingStopped(event.isNote)
            else -> Timber.v("Ignoring realtime Event $event")
        }
    }
}
