package extensions

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Whether the activity is resumed (shown and in front); false for one that has no lifecycle. */
fun Activity.isInForeground(): Boolean =
    (this as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true
