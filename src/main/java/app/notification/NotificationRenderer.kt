/*
 * Declares the notification renderer contract. It adds default helpers for building an agent
 * Person and for turning HTML strings into trimmed text. updateActiveNotification reports through
 * its Boolean whether a new message could be merged into a notification already shown.
 */
package app.notification

import android.app.Notification
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat

import com.melvinia.beacon.internal.presentation.extensions.fromHtml
import com.melvinia.beacon.internal.presentation.extensions.fromHtmlCompact

import app.ui.ImageLoader

interface NotificationRenderer {
    fun addMarkAsReadAction(
        notificationId: Int,
        builder: NotificationCompat.Builder
    )

    fun addReplyAction(
        messageReplyIntent: Intent,
        builder: NotificationCompat.Builder
    )
    fun createBaseBuilder(intent: Intent, channelId: String): NotificationCompat.Builder
    fun cancelNotification(notificationId: Int)
    fun createDefaultPerson(): Person
    fun showNotification(
        notificationId: Int,
        defaultBuilder: NotificationCompat.Builder,
        title: String,
        body: String,
        person: Person? = null,
        intent: Intent? = null
    )

    fun createAgentPerson(context: Context, agentName: String, avatarUrl: String?): Person {
        // With no URL no bitmap is loaded. If ImageLoader also yields null, the person is built
        // without an icon and carries only the name.
        val avatarBitmap = avatarUrl?.let { ImageLoader.loadBitmap(context, it) }

        val person = Person.Builder().apply {
            setName(agentName)
            avatarBitmap?.let { setIcon(IconCompat.createWithBitmap(it)) }
        }.build()

        return person
    }

    /**
     * Null in gives null out. Otherwise the HTML is converted and leading and trailing whitespace
     * is trimmed from the result.
     */
    fun formatText(text: String?): CharSequence? = text?.fromHtml()?.trim()

    fun formatCompactText(text: String?): CharSequence? = text?.fromHtmlCompact()?.trim()

    fun updateActiveNotification(
        notificationId: Int,
        activeNotification: Notification,
        defaultBuilder: NotificationCompat.Builder,
        title: String? = null,
        body: String,
        person: Person,
        intent: Intent? = null
    ): Boolean
}
