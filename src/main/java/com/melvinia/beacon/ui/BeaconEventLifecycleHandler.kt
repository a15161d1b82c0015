/*
 * Counts live activities from the two SDK packages so the opened listener fires when the first one
 * is created and the closed listener when the last one is destroyed. Of these activity lifecycle
 * callbacks, only the created and destroyed callbacks act; the others do nothing.
 */
package com.melvinia.beacon.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class BeaconEventLifecycleHandler(
    private val onOpenedListener: BeaconOnOpenedListener?,
    private val onClosedListener: BeaconOnClosedListener?
) : Application.ActivityLifecycleCallbacks {

  /**
   * Number of SDK activities created and not yet destroyed; with two stacked screens it is 2, so
   * destroying the top one fires nothing.
   */
  private var created = 0

  override fun onActivityPaused(activity: Activity) = Unit

  override fun onActivityResumed(activity: Activity) = Unit

  override fun onActivityStarted(activity: Activity) = Unit

  override fun onActivityDestroyed(activity: Activity) {
    if (!isBeaconActivity(activity)) {
      return
    }
    // Checked before decrementing, so a count of 1 means the last SDK activity is going away.
    if (created == 1) {
      beaconClosed()
    }
    created -= 1
  }

  override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit

  override fun onActivityStopped(activity: Activity) = Unit

  override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    if (!isBeaconActivity(activity)) {
      return
    }
    if (created == 0) {
      beaconOpened()
    }
    created += 1
  }

  private fun beaconClosed() {
    onClosedListener?.onClosed()
  }


  private fun beaconOpened() {
    onOpenedListener?.onOpened()
  }

  private fun isBeaconActivity(activity: Activity): Boolean {
    return activity.localClassName.startsWith(UI_PACKAGE) || activity.localClassName.startsWith(
        INTERNAL_PACKAGE)
  }

  private companion object {
    private const val UI_PACKAGE = "com.melvinia.beacon.ui"
    private const val INTERNAL_PACKAGE = "com.melvinia.beacon.internal"
  }
}
