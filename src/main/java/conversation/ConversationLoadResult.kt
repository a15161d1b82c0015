/*
 * Outcome of loading a conversation: the conversation plus whether a draft exists, or the caught
 * failure.
 */
package conversation

import com.melvinia.beacon.internal.domain.model.ConversationApi

internal sealed class ConversationLoadResult {
    data class Success(val conversation: ConversationApi, val hasDraft: Boolean) :
        ConversationLoadResult()

    data class Error(val throwable: Throwable) : ConversationLoadResult()
}
