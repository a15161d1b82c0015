/*
 * Sends the text typed into a conversation notification's inline reply to that conversation, then
 * shows it in the notification. It needs both the reply text and the conversation id extra. With
 * either one missing it returns before starting Koin or going async.
 */
package com.melvinia.beacon.internal.presentation.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.api.BeaconApi
import app.koin.KoinComponent2
import app.koin.KoinModules
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notifications.NotificationDisplayer
import org.koin.core.component.get
import timber.log.Timber

/**
 * The conversation notification's reply action (com.melvinia.beacon.ui.ACTION_REPLY): the typed
 * text is sent as a reply to the conversation (BeaconApi.createConversation is the reply call),
 * then shown in the notification.
 */
class ConversationNotificationReplyReceiver : BroadcastReceiver(), KoinComponent2 {
    override fun onReceive(context: Context, intent: Intent) {
        val text = MarkAsReadReceiver.replyText(intent) ?: return
        val conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID) ?: return
        val notificationId = intent.getIntExtra(MarkAsReadReceiver.EXTRA_NOTIFICATION_ID, -1)
        KoinModules.start(context)
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The empty list means the reply carries text only, with no attachments.
                get<BeaconApi>().createConversation(conversationId, text, emptyList())
                get<NotificationDisplayer>().updateWithMessage(notificationId, conversationId, text)
            } catch (e: Exception) {
                Timber.e(e, "Conversation reply from the notification not sent")
            } finally {
                // This runs whatever happened, so the broadcast taken with goAsync is always
                // finished. A failed send is only logged, and because updateWithMessage is then
                // skipped, the notification is left as it was.
                pending.finish()
            }
        }
    }

    companion object {
        /**
         * The reply intent must carry the conversation id under this key, or onReceive returns at
         * once.
         */
        const val EXTRA_CONVERSATION_ID = "com.melvinia.beacon.ui.EXTRA_CONVERSATION_ID"
    }
}
