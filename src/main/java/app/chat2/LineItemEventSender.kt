/*
 * Records a system-authored line item event carrying the given body. It goes straight into the
 * repository as RECEIVED, unlike attachment events, which are stored as TO_UPLOAD.
 */
package app.chat2

import app.chat.data.ChatEventRepository
import app.chat.data.ChatIdGenerator
import com.melvinia.beacon.internal.data.local.db.DefaultUsers
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType

internal class LineItemEventSender(
    private val chatIdGenerator: ChatIdGenerator,
    private val chatEventRepository: ChatEventRepository
) {

    suspend fun sendLineItemEvent(body: String) {
        ChatEventApi(
            id = chatIdGenerator.generate(),
            type = ChatEventType.lineItem,
            body = body,
            author = DefaultUsers.SYSTEM_AUTHOR_API
        ).let {
            // Repository errors are not caught here and reach the caller.
            chatEventRepository.receiveEvent(it, ChatEventStatus.RECEIVED)
        }
    }
}
