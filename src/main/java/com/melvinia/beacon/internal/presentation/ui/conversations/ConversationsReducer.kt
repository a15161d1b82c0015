/*
 * Turns page and login actions into conversation states on the main scope. LoadFirstPage and Login
 * go through load, which sends Loading first. LoadPage sends only its result, so the shown list
 * stays on screen. Any exception becomes an ErrorState.
 */
package com.melvinia.beacon.internal.presentation.ui.conversations

import app.chat.conversation.ConversationsLoader
import app.mvi.Action
import app.state.AuthAction
import app.state.ConversationsState
import app.state.PageAction
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import conversation.SubmitEmailUseCase
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Previous conversations: asks for an email when none is stored (AuthAction.Login submits it),
 * then loads the first page and each following one.
 */
internal class ConversationsReducer(
    private val loader: ConversationsLoader,
    private val submitEmail: SubmitEmailUseCase
) : BaseBeaconViewStateReducer() {

    /**
     * Idle makes the activity ask for the first page when it first renders.
     */
    override val initialState: ViewState get() = ViewState.Idle
    private val scope = MainScope()

    override fun reduce(action: Action, viewState: ViewState) {
        when (action) {
            is PageAction.LoadFirstPage -> load { loader.loadConversations() }
            is PageAction.LoadPage -> scope.launch {
                try {
                    loader.loadConversations(action.page).sendState()
                } catch (e: Exception) {
                    ViewState.ErrorState(e).sendState()
                }
            }
            is AuthAction.Login -> load { submitEmail.submitEmail(action.email) }
            else -> Unit
        }
    }

    /**
     * block gives the state to show next, such as the first page or the outcome of submitting the
     * email.
     */
    private fun load(block: suspend () -> ConversationsState) {
        ViewState.Loading.sendState()
        scope.launch {
            try {
                block().sendState()
            } catch (e: Exception) {
                ViewState.ErrorState(e).sendState()
            }
        }
    }
}
