/*
 * Keeps the docs session and visit cookie values in a private SharedPreferences file and rebuilds
 * a Cookie header from them. Writes use apply, so a read made straight after a write already sees
 * the new value.
 */
package app.docs.cookie

import android.content.Context
import app.account.AccountStore
import app.extensions.core.getStringOrEmpty

class SharedPrefsCookieStore(
    context: Context
) : AccountStore {
    private val prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)

    override fun getCookieHeader(): String {
        // Always includes both pairs. For example, session abc and visit v1 give
        // "beacon_docs_session_id=abc;beacon_docs_visit=v1".
        val value = "beacon_docs_session_id=${getSessionId()};beacon_docs_visit=${getVisit()}"
        return value
    }

    override fun hasCookies(): Boolean {
        // Returns false only when both stored values are empty.
        return getVisit().isNotEmpty() || getSessionId().isNotEmpty()
    }

    override fun setVisitCookie(value: String) {
        prefs.edit().putString(VISIT_COOKIE, value).apply()
    }

    override fun setSessionCookie(value: String) {
        prefs.edit().putString(SESSION_COOKIE, value).apply()
    }

    fun getSessionId() = prefs.getStringOrEmpty(SESSION_COOKIE)

    fun getVisit() = prefs.getStringOrEmpty(VISIT_COOKIE)

    private companion object {
        const val PREFS_FILE_NAME = "com.melvinia.beacon.cookie_prefs"
        const val SESSION_COOKIE = "com.melvinia.beacon.DOCS_SESSION_ID"
        const val VISIT_COOKIE = "com.melvinia.beacon.DOCS_VISIT"
    }
}
