/*
 * Implements an SDK upgrade step that logs, then overwrites the stored Beacon config with
 * invalidBeacon, which readers get until a new config is saved.
 */
package app.core

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.invalidBeacon
import timber.log.Timber

/**
 * Remove the saved Beacon config
 */
class DropConfigUpgradeCallback : SdkUpgradeCallback {

    override fun onSdkUpgrade(datastore: BeaconDatastore) {
        Timber.d("Dropping current Beacon config")
        datastore.rawConfig = invalidBeacon
    }
}
