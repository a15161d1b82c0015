/*
 * Routes chat failures to recovery steps. A missing chat ends through the session state, and an
 * unauthorized creation clears the session. Other API and I/O errors make the help bot post a
 * general error, and anything else goes to a caller-supplied action or is ignored.
 */
package com.melvinia.beacon.internal.data.remote.chat

import java.io.IOException

import app.chat3.ChatSessionState
import app.chat3.ChatSessionState.Event.AGENT_END_CHAT
import chat.HelpBot

import timber.log.Timber

internal class ChatErrorHandler(
  private val chatState: ChatSessionState,
  private val helpBot: HelpBot
) {

  suspend fun handleChatCreationError(
    exception: Throwable,
    unrecoverableErrorAction: (exception: Throwable) -> Unit
  ) {
    val exceptionToHandle = exception
    // Throwables that are neither ChatApiThrowable nor IOException are not recovered here; the
    // caller decides through unrecoverableErrorAction.
    when (exceptionToHandle) {
      is ChatApiThrowable -> when {
        exceptionToHandle.isUnauthorized() ->
          chatState.clearSession()
        else ->
          handleGeneralErrorWithHelpBot()
      }
      is IOException ->
        handleGeneralErrorWithHelpBot()
      else ->
        unrecoverableErrorAction(exceptionToHandle)
    }
  }

  /**
   * Returns true only for a 404, after ending the chat; false tells the caller the error was just
   * logged.
   */
  fun handleChatMissingOrIgnore(exception: Throwable): Boolean =
    when {
      exception is ChatApiThrowable && exception.isMissing() -> {
        chatState.onEvent(AGENT_END_CHAT)
        true
      }
      else -> {
        Timber.d(exception, "Ignored Error " + exception.message)
        false
      }
    }

  suspend fun handleError(exception: Throwable) {
    // Throwables that are neither ChatApiThrowable nor IOException fall through without any
    // action.
    when (exception) {
      is ChatApiThrowable -> when {
        exception.isMissing() ->
          chatState.onEvent(AGENT_END_CHAT)
        else ->
          handleGeneralErrorWithHelpBot()
      }
      is IOException -> handleGeneralErrorWithHelpBot()
    }
  }

  private suspend fun handleGeneralErrorWithHelpBot() {
    helpBot.sendGeneralErrorMessage()
  }
}
