/*
 * Builds one Custom Tabs intent at construction, with the toolbar tinted in the scheme's primary
 * color, and reuses that intent for every URL it opens.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

class CustomTabsLauncher(
    private val context: Context,
    private val beaconColors: ColorScheme
) {
    /**
     * The intent is built once, so a later change to the primary color does not reach the toolbar.
     */
    private val customTabsIntent = buildIntent()

    private fun buildIntent(): CustomTabsIntent {
        val defaultColors = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(beaconColors.primaryColor)
            .build()

        val intent = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(defaultColors)
            .build()
            .apply {
                intent.apply {
                    // FLAG_ACTIVITY_NEW_TASK lets launchUrl start from a non-activity context. The
                    // referrer tells the page which app opened it.
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://${context.packageName}"))
                }
            }
        return intent
    }

    fun openUrl(url: String) {
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

}
