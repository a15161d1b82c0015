/*
 * Keeps a text draft for each conversation as one JSON object that maps conversation id to draft,
 * held under a single key in a private SharedPreferences file. Nothing is cached: every call
 * reloads and parses the whole map. saveDraft and clearDraft then change one entry and write the
 * whole map back.
 */
package conversation.draft

import android.content.Context
import android.content.SharedPreferences
import app.extensions.core.getStringOrEmpty
import json.JsonMapper
import app.parser.ParserFactory

internal class DraftStore internal constructor(
    context: Context,
    private val parser: ParserFactory
) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_DRAFT, Context.MODE_PRIVATE)

    fun getDraft(conversationId: String): String {
        // A missing id yields an empty string, which hasDraft reads as no draft.
        return loadDrafts()[conversationId] ?: ""
    }

    private fun loadDrafts(): MutableMap<String, String> {
        val str = prefs.getStringOrEmpty(PREFS_DRAFT)
        // A blank stored string skips parsing, and a null parse result becomes an empty map
        // through the elvis below.
        val map = if (str.isBlank()) {
            null
        } else {
            val adapter =
                JsonMapper.get<Map<String, String>>(
                    Map::class.java,
                    String::class.java, String::class.java
                )
            adapter.fromJson(str)
        } ?: mapOf()

        // The copy is mutable so saveDraft and clearDraft can edit it before passing it to
        // storeDrafts.
        return map.toMutableMap()
    }

    fun saveDraft(
        conversationId: String,
        draft: String
    ) {
        // Saving an empty draft keeps the key, but hasDraft still returns false for it.
        loadDrafts()
            .apply {
                put(conversationId, draft)
                storeDrafts(this)
            }
    }

    private fun storeDrafts(drafts: Map<String, String>) {
        val adapter =
            JsonMapper.get<Map<String, String>>(Map::class.java, String::class.java, String::class.java)
        val json = adapter.toJson(drafts)
        // apply writes to disk asynchronously, and a following loadDrafts already sees the new
        // value in memory.
        prefs.edit()
            .putString(PREFS_DRAFT, json)
            .apply()
    }

    fun hasDraft(conversationId: String) = getDraft(conversationId).isNotEmpty()

    fun clearDraft(conversationId: String) {
        loadDrafts().apply {
            remove(conversationId)
            storeDrafts(this)
        }
    }

    internal companion object {
        /**
         * Used both as the preferences file name and as the key inside that file.
         */
        internal const val PREFS_DRAFT = "com.melvinia.beacon.prefs.draft"
    }
}
