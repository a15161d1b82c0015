/*
 * Reads text from an intent: a notification's remote-input reply by key, or a string extra with
 * empty as the fallback.
 */
package app.view.ext

import android.content.Intent
import androidx.core.app.RemoteInput

fun Intent.getRemoteInputText(extraKey: String): CharSequence? {
    return RemoteInput.getResultsFromIntent(this)?.getCharSequence(extraKey)
}

fun Intent.getStringExtraOrEmpty(extraKey: String) = this.getStringExtra(extraKey) ?: ""
