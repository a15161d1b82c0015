/*
 * Checks how BeaconPushNotificationsProcessor turns push data maps into notifications, reading the
 * results back from Robolectric's shadow of the NotificationManager. Each test passes a map to
 * process and checks the returned flag. It then takes the one showing notification through
 * posted() and checks its extras, channel, tap intent and action intents. The chat test depends on
 * its order of steps: the first push posts a notification, a second push for the same chatId adds
 * to it, the ended push rewrites it, and the mark-as-read broadcast taken from the first
 * notification removes it.
 */
package com.melvinia.beacon.ui

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.presentation.push.receiver.ChatNotificationReplyReceiver
import com.melvinia.beacon.internal.presentation.push.receiver.ConversationNotificationReplyReceiver
import com.melvinia.beacon.internal.presentation.push.receiver.MarkAsReadReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message's data handed to the processor as a host app would; read back from the NotificationManager. */
@RunWith(RobolectricTestRunner::class)
class BeaconPushNotificationsProcessorTest {
    /**
     * JUnit builds a new instance for every test, so these fields are read again against each
     * test's Application.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val processor = BeaconPushNotificationsProcessor()

    /**
     * Starts the SDK against the test Application before every test, ahead of any process call.
     */
    @Before
    fun sdk() = HelpStandIn.startSdk(app)

    /**
     * single() throws when no notification or more than one is showing, so each call also proves
     * that a later push replaced the notification rather than adding a second one.
     */
    private fun posted(): Notification = shadowOf(manager).allNotifications.single()
    /** The MessagingStyle's conversation title (the shown title adds the sender: "title: Ana"). */
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE).toString()
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    /**
     * The Intent wrapped in the action's PendingIntent, which names the receiver and action that a
     * tap reaches.
     */
    private fun Notification.Action.target() = shadowOf(actionIntent).savedIntent

    /**
     * The full data of a chat reply; tests build variants from it with + and -, for example
     * chatReply - "eventId" to drop one key.
     */
    private val chatReply = mapOf(
        "twi_action" to "BEACON_CHAT_AGENT_REPLY", "chatId" to "chat-1", "eventId" to "e-1",
        "twi_title" to "Chat with Ana", "twi_body" to "Hello <b>there</b>", "agentDisplayName" to "Ana"
    )

    @Test
    fun chatReplyPushPostsTheChatNotificationThenMergesTheNextAndMarkAsReadRemovesIt() {
        assertTrue(processor.process(app, chatReply))

        val notification = posted()
        assertEquals("Chat with Ana", notification.title())
        // The body's markup is stripped, so "Hello <b>there</b>" is shown as "Hello there".
        assertEquals("Hello there", notification.text())
        assertEquals("hs_beacon_chat_notifications", notification.channelId)
        // The first chat push creates both channels, not only the one it posts to.
        assertTrue(manager.getNotificationChannel("hs_beacon_chat_notifications") != null)
        assertTrue(manager.getNotificationChannel("hs_beacon_notifications") != null)
        val tap = shadowOf(notification.contentIntent)
        assertTrue(tap.isActivityIntent)
        assertEquals(Screens.CHAT, tap.savedIntent.component!!.className)

        // Destructuring needs at least two actions; the next assertion fixes their order as reply
        // and then mark-as-read.
        val (reply, markRead) = notification.actions.toList()
        assertEquals(listOf("Reply", "Mark as read"), notification.actions.map { it.title.toString() })
        assertEquals("com.melvinia.beacon.ui.NOTIFICATION_KEY_REPLY", reply.remoteInputs.single().resultKey)
        assertEquals(ChatNotificationReplyReceiver::class.java.name, reply.target().component!!.className)
        assertEquals("com.melvinia.beacon.ui.ACTION_CHAT_REPLY", reply.target().action)

        // A second reply in the same chat joins the notification that is showing.
        assertTrue(processor.process(app, chatReply + ("eventId" to "e-2") + ("twi_body" to "Still there?")))
        // Still exactly one notification: the second eventId for chat-1 replaced the first
        // notification and carries both messages.
        val merged = posted()
        val messages = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(merged)!!.messages
        assertEquals(listOf("Hello there", "Still there?"), messages.map { it.text.toString() })
        // The sender of the newest message comes from agentDisplayName.
        assertEquals("Ana", messages.last().person!!.name)

        // The chat ended: the showing notification says so; a tap opens the ended chat (previous messages on).
        assertTrue(processor.process(app, mapOf("twi_action" to "BEACON_CHAT_ENDED", "chatId" to "chat-1", "twi_body" to "Ana ended the chat")))
        assertEquals("Ana ended the chat", posted().text())
        // After the chat ends, the tap still opens the chat screen, now flagged through the
        // chat-ended extra.
        val ended = shadowOf(posted().contentIntent).savedIntent
        assertEquals(Screens.CHAT, ended.component!!.className)
        assertTrue(ended.getBooleanExtra("com.melvinia.beacon.ui.EXTRA_NOTIFICATION_CHAT_ENDED", false))

        assertEquals(MarkAsReadReceiver::class.java.name, markRead.target().component!!.className)
        // markRead was read from the first notification and still reaches MarkAsReadReceiver after
        // the two updates.
        app.sendBroadcast(markRead.target())
        // The broadcast is only delivered while the main looper runs, so the looper must be idled
        // before the notification list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun conversationReplyPushPostsTheConversationNotificationThatOpensTheConversation() {
        // This map has no twi_title, yet the notification is titled "New reply".
        val data = mapOf(
            "twi_action" to "BEACON_CONVERSATION_REPLY", "conversationId" to "conv-7",
            "twi_body" to "We fixed it", "agentDisplayName" to "Bo"
        )
        assertTrue(processor.process(app, data))

        val notification = posted()
        assertEquals("New reply", notification.title())
        assertEquals("We fixed it", notification.text())
        // Conversation replies go to the general channel, not the chat channel.
        assertEquals("hs_beacon_notifications", notification.channelId)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(Screens.CONVERSATION, tap.component!!.className)
        assertEquals("conv-7", tap.getStringExtra("com.melvinia.beacon.ui.EXTRA_CONVERSATION_ID"))

        val reply = notification.actions.first().target()
        assertEquals(ConversationNotificationReplyReceiver::class.java.name, reply.component!!.className)
        assertEquals("com.melvinia.beacon.ui.ACTION_REPLY", reply.action)
        // The conversation id travels twice: in the activity intent and in the reply receiver's
        // intent.
        assertEquals("conv-7", reply.getStringExtra(ConversationNotificationReplyReceiver.EXTRA_CONVERSATION_ID))
    }

    @Test
    fun otherPushesAreRefusedAndBeaconPushesMissingDataShowNothing() {
        // A push of the host app's own kind, with no twi_action key.
        val todoSync = mapOf("type" to "todo_changed", "listId" to "12")
        assertFalse(BeaconPushNotificationsProcessor.isBeaconNotification(todoSync))
        // A twi_action value that isn't one of Beacon's is not recognised.
        assertFalse(BeaconPushNotificationsProcessor.isBeaconNotification(mapOf("twi_action" to "OTHER_APP")))
        assertFalse(processor.process(app, todoSync))

        assertTrue(BeaconPushNotificationsProcessor.isBeaconNotification(chatReply))
        // An unknown Beacon action and a chat reply without eventId are both refused, returning
        // false.
        assertFalse(processor.process(app, mapOf("twi_action" to "BEACON_SOMETHING_NEW")))
        assertFalse(processor.process(app, chatReply - "eventId"))
        // Chat ended with no notification showing posts nothing.
        assertTrue(processor.process(app, mapOf("twi_action" to "BEACON_CHAT_ENDED", "chatId" to "chat-9", "twi_body" to "Ended")))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    /**
     * Activity class names kept as strings and compared with the intents' component class names.
     */
    private object Screens {
        const val CHAT = "com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity"
        const val CONVERSATION = "com.melvinia.beacon.internal.presentation.ui.conversation.ConversationActivity"
    }
}
