package com.melvinia.beacon.ui

/**
 * Listener for BeaconSDK close events
 */
interface BeaconOnClosedListener {
  /**
   * Called once, when the last Beacon activity is destroyed.
   */
  fun onClosed()
}
