/*
 * Sits between the chat screen and ChatReducer: each intent becomes a reducer action applied to
 * the reducer's last state, and the reducer's state stream is mapped to add the composer hint
 * before the screen sees it. Events pass through unchanged. The reducer is attached to the
 * screen's lifecycle as an observer. Its last state is saved to and restored from the Bundle.
 * Clearing the view model sends one final close action.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.chat2.RateChat
import app.ui.StringResolver
import com.melvinia.common.lifecycle.Event
import com.melvinia.common.mvi.MviViewModel
import kotlinx.coroutines.launch

/**
 * The chat screen's view model (Koin "CHAT_SCREEN"): turns the screen's intents into ChatReducer
 * actions and hands out the reducer's states, with the composer's hint, and its events.
 */
internal class ChatScreenViewModel(
    private val reducer: ChatReducer,
    private val rateChat: RateChat,
    private val stringResolver: StringResolver
) : MviViewModel<ChatIntent, ChatViewState, ChatEvent>() {

    /**
     * Recomputed for every state the reducer emits. For example, a state with showEmailEntryView
     * true (so emailRequired) gets the email hint, and any other state gets the add-message label.
     */
    override val states: LiveData<ChatViewState> = reducer.states.map {
        it.copy(inputHint = if (it.emailRequired) stringResolver.chatEmailHint() else stringResolver.addYourMessageHereLabel())
    }

    override val events: LiveData<Event<ChatEvent>> get() = reducer.events

    /**
     * Each intent maps to at most one reducer action. AttachmentPicked and UploadUri lead to the
     * same upload action. NewChat skips reduce and posts the initial state directly. RatingChanged
     * goes straight to RateChat in viewModelScope.
     */
    override fun interpret(intent: ChatIntent) {
        when (intent) {
            is ChatIntent.Initialize -> reduce(ChatAction.Start(shouldDismiss = intent.isChatEnded))
            ChatIntent.TypingOn -> reduce(ChatAction.StartTyping)
            ChatIntent.TypingOff -> reduce(ChatAction.StopTyping)
            is ChatIntent.SendText -> reduce(ChatAction.SendChatMessage(intent.text))
            is ChatIntent.SendWithEmail -> reduce(ChatAction.ValidateEmail(intent.text))
            is ChatIntent.BackPressed -> reduce(ChatAction.BackPress(intent.fromBack))
            is ChatIntent.AttachmentPicked -> reduce(ChatAction.UploadAttachment(intent.uri))
            is ChatIntent.UploadUri -> reduce(ChatAction.UploadAttachment(intent.uri))
            is ChatIntent.MediaClicked -> reduce(ChatAction.DownloadAttachment(intent.media))
            // The end-chat dialog's confirmation.
            ChatIntent.CloseRequested -> reduce(ChatAction.UserEndChat)
            // The rating is done with: the chat moves on to its ended state.
            ChatIntent.RetryClicked -> reduce(ChatAction.EndChatState)
            // Back to the initial state, so the next Start begins a new chat.
            ChatIntent.NewChat -> reducer.postState(reducer.initialState)
            is ChatIntent.RatingChanged -> viewModelScope.launch { rateChat.rateChat(intent.rating, "") }
            // Tapping the composer only matters to the header, which follows the keyboard.
            ChatIntent.ComposerTapped -> Unit
        }
    }

    /**
     * Always reduces against lastViewState, so each action builds on whatever state was posted
     * last, including a restored one.
     */
    private fun reduce(action: ChatAction) = reducer.reduce(action, reducer.lastViewState)

    /** The reducer follows the screen's lifecycle (it observes the chat while the screen is started). */
    override fun bindLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(reducer)
    }

    override fun saveViewState(bundle: Bundle) {
        // The whole state, hint included, goes into the Bundle. This is why ChatViewState and
        // everything it holds must be Serializable.
        bundle.putSerializable(VIEW_STATE_KEY, reducer.lastViewState)
    }

    /**
     * A missing entry, or one of another type, fails the as? cast and the reducer keeps its own
     * state. A found state is posted, so states maps a fresh hint onto it.
     */
    override fun restoreViewState(bundle: Bundle) {
        (bundle.getSerializable(VIEW_STATE_KEY) as? ChatViewState)?.let { reducer.postState(it) }
    }

    /** The screen is gone for good: the server hears that the customer closed the Beacon. */
    override fun onCleared() {
        reduce(ChatAction.SendBeaconClose)
    }

    private companion object {
        const val VIEW_STATE_KEY = "com.melvinia.beacon.ui.chat.VIEW_STATE"
    }
}
