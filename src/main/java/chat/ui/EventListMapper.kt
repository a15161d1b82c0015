/*
 * Converts stored chat events into UI items in list order. It hands each event and its neighbours
 * to ContactFormMapper.buildEventUis and concatenates whatever that call returns.
 */
package chat.ui

import app.chat.data.ContactFormMapper
import com.melvinia.beacon.internal.data.local.db.ChatEventDao

// Maps each event together with its previous and next neighbour.
fun List<ChatEventDao.EventFull>.mapEvents(
    mapper: ContactFormMapper
): List<BaseChatEventUi> {
    return when {
        isEmpty() -> emptyList()
        else -> {
            // Each call may add any number of items, so the result size need not equal the input
            // size.
            val response = mutableListOf<BaseChatEventUi>()
            this
                .forEachIndexed { index, item ->

                    val previousItem =
                        if (index == 0) {
                            null
                        } else {
                            this[index - 1]
                        }

                    val nextItem =
                        if (index + 1 < size) {
                            this[index + 1]
                        } else {
                            null
                        }

                    // For a three-event list the calls are (null, e1, e0), (e0, e2, e1) and (e1,
                    // null, e2). A single event gets null on both sides.
                    response.addAll(
                        mapper.buildEventUis(
                            previousItem,
                            nextItem,
                            item
                        )
                    )
                }

            response
        }
    }
}
