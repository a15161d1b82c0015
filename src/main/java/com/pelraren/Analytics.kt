/*
 * Wraps an optional Mixpanel instance: initialize creates it only when a key is given, and until
 * then identifying users and tracking events do nothing.
 */
package com.pelraren

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI

/**
 * Global switch checked only by logEvent; setUserId ignores it.
 */
var logEnabled = true

object Analytics {

    private var mixpanel: MixpanelAPI? = null

    fun initialize(context: Context, mixpanelApiKey: String?) {
        if (mixpanelApiKey != null) {
            mixpanel = MixpanelAPI.getInstance(context, mixpanelApiKey, false)
        }
    }

    fun setUserId(userId: String?, userEmail: String?) {
        if (userId != null) {
            mixpanel?.identify(userId)
            if (userEmail != null) {
                mixpanel?.people?.set("\$email", userEmail)
            }
        }
    }

    fun logEvent(name: String) {
        if (logEnabled) {
            mixpanel?.track(name)
        }
    }
}
