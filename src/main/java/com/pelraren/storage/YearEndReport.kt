/*
 * Contract for deciding whether to show the year-end report and recording dismissal.
 */
package com.pelraren.storage

interface YearEndReport {

    fun shouldShow(): Boolean

    fun userTappedDismiss()

}
