package com.pelraren.compose

import android.content.Context

class ComposePrefs(context: Context) {

    private val prefs = context.getSharedPreferences("compose", Context.MODE_PRIVATE)

    fun onRecurringHintDismissed() {
        prefs.edit().putBoolean(keyRecurringHintDismissed, true).apply()
    }

    /**
     * Returns false until onRecurringHintDismissed has stored true.
     */
    fun hasRecurringHintBeenDismissed() =
        prefs.getBoolean(keyRecurringHintDismissed, false)

    companion object {
        private const val keyRecurringHintDismissed = "recurring_hint_dismissed"
    }
}
