/*
 * Implements ChatDatastore over a private SharedPreferences file, storing the chat phase, id,
 * token and end reason. Getters read the preferences on every access, and setters write with
 * apply(). That call updates the in-memory values at once and writes to disk in the background.
 */
package app.chat.data

import android.content.Context
import android.content.SharedPreferences
import app.chat3.ChatSessionState.ChatPhase
import app.chat3.ChatSessionState.EndReason
import app.extensions.core.getStringOrDefault
import app.extensions.core.getStringOrEmpty

internal class PrefsChatStore(context: Context) : ChatDatastore {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("com.melvinia.beacon.chat_prefs", Context.MODE_PRIVATE)

    override var chatState: ChatPhase
        get() = ChatPhase.valueOf(prefs.getStringOrDefault(KEY_CHAT_STATE, "IDLE"))
        set(value) { prefs.edit().putString(KEY_CHAT_STATE, value.name).apply() }

    override var chatId: String
        get() = prefs.getStringOrEmpty(KEY_CHAT_ID)
        set(value) { prefs.edit().putString(KEY_CHAT_ID, value).apply() }

    override var chatToken: String
        get() = prefs.getStringOrEmpty(KEY_CHAT_TOKEN)
        set(value) { prefs.edit().putString(KEY_CHAT_TOKEN, value).apply() }

    /**
     * Compares against the stored id on each call, so it reflects the latest setter.
     */
    override fun isCurrentChat(aChatId: String): Boolean = chatId == aChatId

    override fun setFinishedReason(value: EndReason) {
        prefs.edit().putString(KEY_FINISHED_REASON, value.name).apply()
    }

    /**
     * No setter in this class writes this key, so it returns null unless another writer set it.
     */
    override fun getNotificationText(): String? = prefs.getString(KEY_NOTIFICATION_TEXT, null)

    override fun clear() {
        // commit() writes synchronously, unlike the setters. It removes every key in this file,
        // not just the ones defined here.
        prefs.edit().clear().commit()
    }

    private companion object {
        const val KEY_CHAT_STATE = "com.melvinia.beacon.CHAT_STATE"
        const val KEY_CHAT_ID = "com.melvinia.beacon.CHAT_ID"
        const val KEY_CHAT_TOKEN = "com.melvinia.beacon.CHAT_TOKEN"
        const val KEY_FINISHED_REASON = "com.melvinia.beacon.FINISHED_REASON"
        const val KEY_NOTIFICATION_TEXT = "com.melvinia.beacon.NOTIFICATION_TEXT"
    }
}
