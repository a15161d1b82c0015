/*
 * Applies paired enter and exit slide animations to the pending activity transition; the two
 * methods are mirror images of each other's direction.
 */
package app.cancel

import android.app.Activity
import com.melvinia.beacon.ui.R

internal object ActivityTransitions {
    fun slideInFromRight(activity: Activity) {
        activity.overridePendingTransition(
            R.anim.hs_beacon_ask_from_right_in,
            R.anim.hs_beacon_ask_from_left_out
        )
    }

    fun slideInFromLeft(activity: Activity) {
        activity.overridePendingTransition(
            R.anim.hs_beacon_ask_from_left_in,
            R.anim.hs_beacon_ask_from_right_out
        )
    }
}
