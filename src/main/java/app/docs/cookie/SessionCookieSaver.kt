/*
 * Pulls the docs session and visit cookies out of a response's Set-Cookie headers and stores each
 * value in the AccountStore.
 */
package app.docs.cookie

import app.account.AccountStore
import okhttp3.Response

class SessionCookieSaver(cookieDatastore: AccountStore) {
    private val cookieStore = cookieDatastore

    fun saveCookies(response: Response) {
        val cookies = response.headers(name = "Set-Cookie")
        cookies.forEach {
            // Keeps only the text before the first ';' and splits on the first '=' only. For
            // example, "beacon_docs_visit=a=b; Path=/" gives the key beacon_docs_visit and the
            // value a=b. Entries with no '=' are skipped.
            val parts = it.split(";")[0].split("=", limit = 2)
            if (parts.size < 2) return@forEach
            val key = parts[0]
            val value = parts[1]
            if (key == SESSION_COOKIE) {
                cookieStore.setSessionCookie(value)
            }
            if (key == VISIT_COOKIE) {
                cookieStore.setVisitCookie(value)
            }
        }
    }

    private companion object {
        const val SESSION_COOKIE = "beacon_docs_session_id"
        const val VISIT_COOKIE = "beacon_docs_visit"
    }
}
