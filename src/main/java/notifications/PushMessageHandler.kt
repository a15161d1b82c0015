/*
 * Routes each push's data map once. Values are stringified first, conversation replies are checked
 * before the parser runs, and a missing key is logged rather than thrown.
 */
package notifications

import app.callbacks.ChatNotification
import app.callbacks.NotificationParser
import app.filter.MapPredicate
import com.melvinia.beacon.internal.domain.model.BeaconConversationReplyNotification
import timber.log.Timber

/**
 * The push handler BeaconPushNotificationsProcessor hands a Beacon push to: a conversation reply
 * goes to NotificationDisplayer, a chat push through NotificationParser to ChatNotifier. True when a
 * notification was handled; false for an unknown action or data missing a required key.
 */
internal class PushMessageHandler(
    private val parser: NotificationParser,
    private val chatNotifier: ChatNotifier,
    private val notificationDisplayer: NotificationDisplayer
) : MapPredicate {

    override fun matches(map: Map<String, *>): Boolean {
        // Null values are dropped and the rest stringified, e.g. {"a": 1, "b": null} becomes {"a":
        // "1"}, so downstream code sees only present keys.
        val data = map.filterValues { it != null }.mapValues { it.value.toString() }
        return try {
            // Checked before the parser, so a conversation reply never reaches NotificationParser.
            if (data["twi_action"] == BeaconConversationReplyNotification.ACTION) {
                notificationDisplayer.showConversationReply(BeaconConversationReplyNotification.fromData(data))
                // Returns from matches at once, skipping the chat routing below.
                return true
            }
            when (val notification = parser.parse(data)) {
                is ChatNotification.BeaconChatReplyNotification -> chatNotifier.showChatReply(notification)
                is ChatNotification.BeaconChatEndedNotification -> chatNotifier.showChatEnded(notification)
                is ChatNotification.BeaconChatInactivityNotification -> chatNotifier.showInactivity(notification)
                // Only the unknown kind reports unhandled; every other branch falls through to
                // true.
                ChatNotification.UnknownNotification -> return false
            }
            true
        } catch (e: NoSuchElementException) {
            // A NoSuchElementException raised here is logged and reported as unhandled; other
            // exception types are not caught.
            Timber.w(e, "Beacon push without a required key")
            false
        }
    }
}
