/*
 * A list of conversation previews with hasMore and initLoad flags.
 */
package conversation

import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi

internal data class ConversationsResult(
    val items: List<ConversationPreviewApi>,
    val hasMore: Boolean,
    val initLoad: Boolean
)
