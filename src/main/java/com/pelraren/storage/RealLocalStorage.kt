/*
 * Backs each LocalStorage property with one key in a private SharedPreferences file. Getters read
 * the preferences on every access, and setters write asynchronously with apply(), so values
 * outlive the process without any caching in this class.
 */
package com.pelraren.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Used for storing enduring state on the device.
 */
class RealLocalStorage(context: Context) : LocalStorage {

    private val prefs = context.getSharedPreferences("localprefs", Context.MODE_PRIVATE)

    /**
     * These strings are the keys saved on disk. Renaming one orphans existing values, and the
     * getter then returns its default.
     */
    companion object {
        private const val prefHideCompletedTodos = "hideCompletedTodos"
        private const val prefLastFeedbackPromptVersion = "lastFeedbackPromptVersion"
        private const val prefUserProvidedFeedback = "userProvidedFeedback"
        private const val pref2022YearEndDismissed = "yearEnd2022Dismissed"
        private const val prefPromoLaunchCounter = "promoLaunchCounter"
    }

    override var hideCompletedTodos: Boolean
        get() = prefs.getBoolean(prefHideCompletedTodos, false)
        set(value)  = prefs.edit().putBoolean(prefHideCompletedTodos, value).apply()

    /**
     * Null until first written; putting a null string removes the key.
     */
    override var lastFeedbackPromptVersion: String?
        get() = prefs.getString(prefLastFeedbackPromptVersion, null)
        set(value) = prefs.edit().putString(prefLastFeedbackPromptVersion, value).apply()
    
    override var userProvidedFeedback: Boolean
        get() = prefs.getBoolean(prefUserProvidedFeedback, false)
        set(value) = prefs.edit().putBoolean(prefUserProvidedFeedback, value).apply()
    
    override var userDismissed2022YearEnd: Boolean
        get() = prefs.getBoolean(pref2022YearEndDismissed, false)
        set(value) = prefs.edit().putBoolean(pref2022YearEndDismissed, value).apply()

    /**
     * Defaults to 0 when the key is unset. Nothing here increments it, so callers read the value
     * and write back the whole new one.
     */
    override var promoLaunchCounter: Int
        get() = prefs.getInt(prefPromoLaunchCounter, 0)
        set(value) = prefs.edit().putInt(prefPromoLaunchCounter, value).apply()

}
