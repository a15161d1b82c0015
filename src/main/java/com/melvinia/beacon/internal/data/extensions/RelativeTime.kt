/*
 * Turns an API timestamp into a relative label. Because parsing falls back to now, an unreadable
 * string yields the just-now label.
 */
package com.melvinia.beacon.internal.data.extensions

import android.text.format.DateUtils

/** An API date as "5 minutes ago"; within the last minute the given just-now label. */
fun String.relativeTime(justNow: String): String {
    val time = parseToOffsetDateTime().toInstant().toEpochMilli()
    val now = System.currentTimeMillis()
    // A timestamp in the future gives a negative difference, so it also shows justNow.
    return if (now - time < DateUtils.MINUTE_IN_MILLIS) justNow
    else DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
}
