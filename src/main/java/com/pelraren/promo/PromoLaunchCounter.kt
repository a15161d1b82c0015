/*
 * Decides when to show the promo. On each app launch for an account whose subscription is expired,
 * it increments a stored counter. On every eighth such launch, for example when the count goes
 * from 7 to 8, it posts a task delayed by half a second on the main looper. That task shows
 * PromoDialogFragment on whatever activity is current when it runs.
 */
package com.pelraren.promo

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.pelraren.api.model.PelraRenAccount
import com.pelraren.storage.LocalStorage
import com.pelraren.view.CurrentActivityProvider
import timber.log.Timber

class PromoLaunchCounter(private val localStorage: LocalStorage, private val activityProvider: CurrentActivityProvider) {

    fun onAppLaunch(account: PelraRenAccount){
        // A null subscription or a null isExpired is not equal to true, so the counter stays
        // unchanged.
        if((account.subscription?.isExpired == true)) {
            localStorage.promoLaunchCounter++
            if(localStorage.promoLaunchCounter % 8 == 0) {
                // show the promo dialog on the current activity after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    val activity = activityProvider.currentActivity
                    // A null or non-AppCompat current activity skips the dialog without retrying.
                    if (activity is AppCompatActivity) {
                        Timber.w("showing PromoDialogFragment")
                        val promo = PromoDialogFragment()
                        promo.show(activity.supportFragmentManager, "PromoDialog")
                    }
                }, 500)
            }
        }
    }
}
