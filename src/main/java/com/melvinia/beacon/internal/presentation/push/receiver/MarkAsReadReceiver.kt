/*
 * Dismisses a notification by its id, and holds the extra keys and the reply-text helper that both
 * reply receivers use.
 */
package com.melvinia.beacon.internal.presentation.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat

/** The notification's mark-as-read action: the notification named by the id extra goes away. */
class MarkAsReadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)
        // -1 is the default when the extra is absent, so nothing is cancelled in that case.
        if (notificationId != -1) NotificationManagerCompat.from(context).cancel(notificationId)
    }

    companion object {
        const val EXTRA_NOTIFICATION_ID = "android.intent.extra.NOTIFICATION_ID"
        /**
         * The RemoteInput result key that the reply text is read under; the notification's reply
         * action must use the same key.
         */
        const val KEY_REPLY = "com.melvinia.beacon.ui.NOTIFICATION_KEY_REPLY"

        /** The text typed into the notification's reply action, if any. */
        fun replyText(intent: Intent): String? =
            androidx.core.app.RemoteInput.getResultsFromIntent(intent)?.getCharSequence(KEY_REPLY)
                ?.toString()?.takeIf { it.isNotBlank() }
    }
}
