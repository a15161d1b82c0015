/*
 * Tracks the chat's lifecycle in two places at once. Each transition method first writes a
 * ChatPhase to ChatDatastore synchronously. It then posts the matching ChatState to observers
 * through LiveData. The phase write takes effect at once, while postValue is delivered later on
 * the main thread, so isStarted and isActive already reflect a transition before observers receive
 * it. The show, end and event aliases forward to the same transitions. AgentAssigned and Cleared
 * are the only states that write no ChatPhase of their own.
 */
package app.chat3

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.data.ChatDatastore
import com.melvinia.beacon.internal.data.remote.chat.UserApi

class ChatSessionState(private val chatDatastore: ChatDatastore) {

    enum class ChatPhase {
        IDLE,
        INITIAL,
        MISSING_EMAIL,
        CREATED,
        AWAITING_AGENT,
        STARTED,
        FINISHED,
    }

    enum class EndReason {
        USER_END_CHAT,
        USER_END_CHAT_UNASSIGNED,
        AGENT_END_CHAT,
        STALE_UNASSIGNED,
        STALE_USER_ACTIVITY,
        NOT_FINISHED,
        NO_AGENTS_AVAILABLE,
    }

    sealed class ChatState {
        object Idle : ChatState()

        object MissingEmail : ChatState()

        object Created : ChatState()

        object AwaitingAgent : ChatState()

        object Initial : ChatState()

        data class Started(val agent: UserApi) : ChatState()

        data class Finished(val reason: EndReason) : ChatState()

        data class AgentAssigned(val agent: UserApi) : ChatState()

        object Cleared : ChatState()
    }

    /** Why a chat could not start. */
    enum class Reason { NO_AGENTS_AVAILABLE }

    /** What the server said about the chat. */
    enum class Event { AGENT_END_CHAT }

    private val stateData = MutableLiveData<ChatState>()
    val state: LiveData<ChatState>
        get() = stateData

    fun waitForAgent() {
        chatDatastore.phase = ChatPhase.AWAITING_AGENT
        stateData.postValue(ChatState.AwaitingAgent)
    }

    fun finish(reason: EndReason) {
        chatDatastore.phase = ChatPhase.FINISHED
        chatDatastore.setFinishedReason(reason)
        stateData.postValue(ChatState.Finished(reason))
    }

    fun start(agent: UserApi) {
        chatDatastore.phase = ChatPhase.STARTED
        stateData.postValue(ChatState.Started(agent))
    }

    fun create() {
        chatDatastore.phase = ChatPhase.CREATED
        stateData.postValue(ChatState.Created)
    }

    fun requireEmail() {
        chatDatastore.phase = ChatPhase.MISSING_EMAIL
        stateData.postValue(ChatState.MissingEmail)
    }

    // The names the chat's callers use for the transitions above.
    fun showEmailPrompt() = requireEmail()
    fun showActiveChat() = create()
    fun showWaiting() = waitForAgent()
    /**
     * Reason is mapped to EndReason by constant name, so NO_AGENTS_AVAILABLE becomes
     * EndReason.NO_AGENTS_AVAILABLE. Any Reason without a same-named EndReason would make valueOf
     * throw IllegalArgumentException.
     */
    fun showUnavailable(reason: Reason) = finish(EndReason.valueOf(reason.name))
    fun endChat(reason: EndReason) = finish(reason)
    /**
     * Event is mapped by name in the same way: AGENT_END_CHAT becomes EndReason.AGENT_END_CHAT,
     * and the chat is finished with that reason.
     */
    fun onEvent(event: Event) = finish(EndReason.valueOf(event.name))
    /**
     * Assigned means only the STARTED phase, so a chat in AWAITING_AGENT counts as not assigned.
     */
    fun isAssigned(): Boolean = isStarted()
    fun isChatInProgress(): Boolean = isActive()

    /**
     * The agent who joined, for the screen's header (after Started). Set through the main looper
     * rather than postValue, so it is dispatched after a pending Started instead of merged with it.
     */
    fun assignAgent(agent: UserApi) {
        Handler(Looper.getMainLooper()).post { stateData.value = ChatState.AgentAssigned(agent) }
    }

    /** The server no longer knows this chat's token: forget the session. */
    fun clearSession() {
        chatDatastore.clear()
        stateData.postValue(ChatState.Cleared)
    }

    fun isStarted(): Boolean = chatDatastore.phase == ChatPhase.STARTED

    private companion object {
        private val activePhases = arrayOf(
            ChatPhase.CREATED,
            ChatPhase.STARTED,
            ChatPhase.AWAITING_AGENT,
        )
    }

    /**
     * True for CREATED, STARTED and AWAITING_AGENT. IDLE, INITIAL, MISSING_EMAIL and FINISHED all
     * count as not active.
     */
    fun isActive(): Boolean = activePhases.contains(chatDatastore.phase)

    fun markIdle() {
        chatDatastore.phase = ChatPhase.IDLE
        stateData.postValue(ChatState.Idle)
    }

    /**
     * Puts the session back to INITIAL and overwrites the stored finish reason with NOT_FINISHED,
     * so the datastore no longer reports how the previous chat ended.
     */
    fun reset() {
        chatDatastore.phase = ChatPhase.INITIAL
        chatDatastore.setFinishedReason(EndReason.NOT_FINISHED)
        stateData.postValue(ChatState.Initial)
    }
}
