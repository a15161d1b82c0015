/*
 * Shows and hides a local "agent is typing" chat event. setTyping(true) builds an event authored
 * by the stored agent, persists it as LOCAL_ONLY under a fixed id, then starts a timer on the
 * class's own scope that deletes it after 2.2 seconds. Each successful save cancels the previous
 * timer, so the event stays until 2.2 seconds after the latest typing signal. setTyping(false)
 * cancels the timer and deletes the event at once.
 */
package app.chat.typing

import app.chat.data.ChatEventRepository
import app.chat.data.ChatRepository
import app.chat.data.ContactFormMapper
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Use case to show "<agent> is typing" UI.
 */
internal class AgentTypingUseCase(
    private val chatEventRepository: ChatEventRepository,
    private val chatRepository: ChatRepository,
    private val mapper: ContactFormMapper,
    ioContext: CoroutineContext = Dispatchers.IO,
    timer: Job = Job()
) {

    private var timerJob: Job = timer

    /**
     * Passing the CoroutineExceptionHandler companion registers this handler under the standard
     * key, so failures in timer coroutines are logged rather than propagated.
     */
    private val exceptionHandler = TypingExceptionHandler(CoroutineExceptionHandler)
    private val scope = CoroutineScope(ioContext + exceptionHandler)

    suspend fun setTyping(isTyping: Boolean) {
        if (isTyping) saveLocalTypingEvent() else clearTypingEvent()
    }

    private suspend fun scheduleTypingClear() {
        //cancel previous timer
        timerJob.cancel()

        timerJob = scope.launch {
            delay(2_200L)
            chatEventRepository.deleteEvent(AGENT_IS_TYPING_EVENT_ID)
        }
    }

    private suspend fun saveLocalTypingEvent() {
        // With no agent, or one that maps to no user, nothing is saved and any running timer is
        // left as it is.
        val agent = chatRepository.getAgent() ?: return
        val user = mapper.toUserApi(agent, requireApiId = false) ?: return
        val event = buildTypingEvent(user)
        chatEventRepository.persistEvent(event, ChatEventStatus.LOCAL_ONLY)
        scheduleTypingClear()
    }

    private suspend fun clearTypingEvent() {
        // Cancelling first stops a pending timer from running a second delete after this one.
        timerJob.cancel()
        chatEventRepository.deleteEvent(AGENT_IS_TYPING_EVENT_ID)
    }

    private fun buildTypingEvent(user: UserApi): ChatEventApi =
        ChatEventApi(
            id = AGENT_IS_TYPING_EVENT_ID,
            type = ChatEventType.isTypingMessage,
            createdAt = "",
            author = user
        )

    class TypingExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(
                exception,
                " AgentTypingUseCase CoroutineExceptionHandler Caught ${exception.message}"
            )
        }
    }

    companion object {
        /**
         * AgentEventReceiver checks this same id and, when the event is present, replaces it with
         * the agent's real message.
         */
        const val AGENT_IS_TYPING_EVENT_ID = "AGENT_IS_TYPING_EVENT_ID"
    }
}
