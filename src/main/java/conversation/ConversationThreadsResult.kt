/*
 * Outcome of fetching a thread page: the page with its more-pages flag, or the caught failure.
 */
package conversation

import com.melvinia.beacon.internal.domain.model.ConversationThreadsApi

internal sealed class ConversationThreadsResult {
    data class Success(val threads: ConversationThreadsApi, val hasMore: Boolean) :
        ConversationThreadsResult()

    data class Error(val throwable: Throwable) : ConversationThreadsResult()
}
