package com.melvinia.beacon.ui

/**
 * Listener for BeaconSDK open events
 */
interface BeaconOnOpenedListener {
  /**
   * Called once, when the first Beacon activity is created.
   */
  fun onOpened()
}
