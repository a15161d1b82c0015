/*
 * Exposes the current time as a zoneless LocalDateTime; each implementation decides which zone it
 * reflects.
 */
package com.melvinia.beacon.internal.core.util

import org.threeten.bp.LocalDateTime

/**
 * The device's clock, swappable in tests.
 */
internal interface DeviceTime {
    val now: LocalDateTime
}
