package conversation

import com.melvinia.beacon.internal.domain.model.ConversationApi

/**
 * Pairs one page of conversations with whether more pages follow.
 */
internal data class ConversationsResult(
    val conversations: List<ConversationApi>,
    val hasMorePages: Boolean,
    val initLoad: Boolean
)
