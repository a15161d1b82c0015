/*
 * Callers branch on the two cases: Success is one shared object, and Error keeps the failure's
 * throwable.
 */
package com.melvinia.beacon.internal.presentation.ui.reply

/** What sending a reply gave: sent, or the error. */
sealed class SendReplyResult {
    object Success : SendReplyResult()
    data class Error(val throwable: Throwable) : SendReplyResult()
}
