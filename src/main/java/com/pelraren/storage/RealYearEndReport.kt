/*
 * Shows the report only inside a fixed date window, where the start day is included and the end
 * day is not, and only until a dismissal is stored in LocalStorage.
 */
package com.pelraren.storage

import org.joda.time.LocalDate

class RealYearEndReport(
    private val localStorage: LocalStorage,
    private val timeProvider: TimeProvider = RealTimeProvider()
): YearEndReport {

    override fun shouldShow(): Boolean {
        return timeProvider.now() >= LocalDate.parse("2022-12-20")
                && timeProvider.now() < LocalDate.parse("2022-12-31")
                && !localStorage.userDismissed2022YearEnd
    }

    override fun userTappedDismiss() {
        localStorage.userDismissed2022YearEnd = true
    }

}
