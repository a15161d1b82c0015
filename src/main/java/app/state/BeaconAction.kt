/*
 * Requests a beacon by pairing a signature string with a screen selector.
 */
package app.state

import app.mvi.Action
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector

sealed class BeaconAction : Action {
    data class GetBeacon(val signature: String, val screenSelector: BeaconScreenSelector) : BeaconAction()
}
