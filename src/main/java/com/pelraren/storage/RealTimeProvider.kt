/*
 * Returns today's date in the device's default time zone using Joda-Time.
 */
package com.pelraren.storage

import org.joda.time.LocalDate

class RealTimeProvider : TimeProvider {
    override fun now(): LocalDate {
        return LocalDate.now()
    }
}
