/*
 * Moshi maps each entry by its @Json name, so the JSON value "ask-first" becomes ASK_FIRST.
 */
package com.melvinia.beacon.model

import com.squareup.moshi.Json

/**
 * Which of answers (docs) and ask (messaging) the home screen puts first.
 */
enum class FocusMode {
    @Json(name = "neutral") NEUTRAL,
    @Json(name = "self-service") SELF_SERVICE,
    @Json(name = "ask-first") ASK_FIRST
}
