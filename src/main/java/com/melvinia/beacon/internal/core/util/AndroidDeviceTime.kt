/*
 * Gives DeviceTime the current local date-time from the device clock.
 */
package com.melvinia.beacon.internal.core.util

import org.threeten.bp.LocalDateTime

internal class AndroidDeviceTime : DeviceTime {
    override val now: LocalDateTime
        get() = LocalDateTime.now()
}
