/*
 * Implementations receive the datastore so they can read or rewrite what was stored.
 */
package app.core

import com.melvinia.beacon.BeaconDatastore

/**
 * Runs once when the stored SDK version is older than the running one.
 */
interface SdkUpgradeCallback {
    fun onSdkUpgrade(datastore: BeaconDatastore)
}
