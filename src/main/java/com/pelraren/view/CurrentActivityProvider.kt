/*
 * Tracks the most recently started activity through lifecycle callbacks, and must be registered
 * with the Application to receive them.
 */
package com.pelraren.view

import android.app.Activity
import android.app.Application
import android.os.Bundle

class CurrentActivityProvider : Application.ActivityLifecycleCallbacks {
  var currentActivity: Activity? = null
    private set

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

  override fun onActivityStarted(activity: Activity) {
    currentActivity = activity
  }

  override fun onActivityResumed(activity: Activity) = Unit

  override fun onActivityPaused(activity: Activity) = Unit

  /**
   * Clears only if the stopped activity is still current, because the next activity's start can
   * arrive before the previous one's stop.
   */
  override fun onActivityStopped(activity: Activity) {
    if (activity == currentActivity) currentActivity = null
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

  override fun onActivityDestroyed(activity: Activity) = Unit
}
