/*
 * Shows one non-cancelable dialog over the activity that is currently started, asking the user to
 * upgrade, and opens the store listing when they agree. CurrentActivityProvider supplies that
 * activity, and a flag stops any further dialogs once one has appeared.
 */
package com.pelraren.upgrade

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.pelraren.R
import com.pelraren.view.CurrentActivityProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import timber.log.Timber

class UpgradeErrorHandler(private val activityProvider: CurrentActivityProvider) : KoinComponent {
  /**
   * Set only after a dialog is actually shown, so a request dropped for lack of an activity can
   * succeed later.
   */
  private var isDialogShown = false

  suspend fun showUpgradeDialog() {
    if (isDialogShown) {
      Timber.w("ignoring showUpgradeDialog - dialog already shown")
      return
    }

    // Dialogs must be built and shown on the main thread.
    withContext(Dispatchers.Main) {
      val currentActivity = activityProvider.currentActivity

      if (currentActivity != null) {
        AlertDialog.Builder(currentActivity, R.style.AlertDialog_Overlay)
            .setMessage(R.string.api_upgrade_message)
            .setPositiveButton(R.string.upgrade) { _, _ -> launchPlayStoreListing(currentActivity) }
            .setCancelable(false)
            .show()

        isDialogShown = true
      } else {
        Timber.w("no current activity, dropping upgrade dialog request")
      }
    }
  }

  private fun launchPlayStoreListing(activity: Context) =
      activity.startActivity(
          Intent(
              Intent.ACTION_VIEW,
              Uri.parse("https://play.google.com/store/apps/details?id=com.pelraren.twa")))
}
