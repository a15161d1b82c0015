/*
 * The ordinals double as tab positions and pager page indexes in HomeActivity.
 */
package com.melvinia.beacon.internal.presentation.ui.home

/** The home screen's tabs, in page order. */
enum class HomeTab {
    ANSWERS, ASK;

    companion object {
        fun default() = ANSWERS
    }
}
