/*
 * Tracks whether the observed lifecycle owner is resumed: onResume sets foreground, onPause clears
 * it, and each change is logged. The flag reads false until observeLifecycle has registered this
 * observer and a resume has been seen.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

class ChatActivityForegroundStatusMonitor : DefaultLifecycleObserver {
    var foreground = false
        private set

    override fun onPause(owner: LifecycleOwner) {
        foreground = false
        Timber.i("ChatActivity in background")
    }

    override fun onResume(owner: LifecycleOwner) {
        foreground = true
        Timber.i("ChatActivity in foreground")
    }

    fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
