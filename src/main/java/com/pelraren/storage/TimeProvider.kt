package com.pelraren.storage

import org.joda.time.LocalDate

/**
 * Provides the current date.
 */
interface TimeProvider {
    /**
     * Abstracted so date-dependent behaviour can be driven by a supplied date.
     */
    fun now(): LocalDate
}
