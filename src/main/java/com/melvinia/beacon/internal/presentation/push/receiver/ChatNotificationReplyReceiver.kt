/*
 * Sends the text typed into a chat notification's inline reply to the current chat, then shows it
 * in that notification. goAsync keeps the broadcast alive while a coroutine on the IO dispatcher
 * makes the network call and updates the notification.
 */
package com.melvinia.beacon.internal.presentation.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.chat.data.ChatDatastore
import app.koin.KoinComponent2
import app.koin.KoinModules
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notifications.ChatNotifier
import org.koin.core.component.get
import timber.log.Timber

/**
 * The chat notification's reply action (com.melvinia.beacon.ui.ACTION_CHAT_REPLY): the typed text
 * is added to the current chat, then shown in the notification.
 */
class ChatNotificationReplyReceiver : BroadcastReceiver(), KoinComponent2 {
    override fun onReceive(context: Context, intent: Intent) {
        val text = MarkAsReadReceiver.replyText(intent) ?: return
        val notificationId = intent.getIntExtra(MarkAsReadReceiver.EXTRA_NOTIFICATION_ID, -1)
        KoinModules.start(context)
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A new random id is made for each reply, so the same broadcast delivered twice
                // sends two messages.
                get<ChatApiClient>().addMessage(get<ChatDatastore>().chatId, UUID.randomUUID().toString(), text)
                get<ChatNotifier>().updateWithMessage(notificationId, text)
            } catch (e: Exception) {
                Timber.e(e, "Chat reply from the notification not sent")
            } finally {
                // Called in finally, so the pending broadcast is released whether the send
                // succeeded or threw.
                pending.finish()
            }
        }
    }
}
