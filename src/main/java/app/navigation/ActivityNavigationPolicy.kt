package app.navigation

import app.ui.BaseActivity
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity

class ActivityNavigationPolicy(private val datastore: BeaconDatastore) {

    /**
     * Default finishing behavior for every activity.
     */
    fun finishActivity(currentActivity: BaseActivity): Boolean {
        // Always reports the finish as handled once the screen is closed.
        currentActivity.closeScreen()
        return true
    }

    /**
     * The message screen allows back only when docs are enabled or earlier conversations exist.
     * The home screen never does, and every other screen always does.
     */
    fun canGoBack(currentActivity: BaseActivity): Boolean {
        return when (currentActivity) {
            is SendMessageActivity -> datastore.docsEnabled || datastore.hasPreviousConversations
            // The help home (opened by class name) is the first screen: nothing behind it.
            else                   -> currentActivity.javaClass.simpleName != "HomeActivity"
        }
    }
}
