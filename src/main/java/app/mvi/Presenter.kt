/*
 * A screen first calls observe with its lifecycle owner, then follows states and events. Events
 * come wrapped in Event so that each is handled once, and dispatch simply forwards to
 * dispatchAction.
 */
package app.mvi

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import com.melvinia.common.lifecycle.Event

/**
 * A screen's view model: takes actions, gives states and one-off events.
 */
abstract class Presenter : ViewModel() {
    abstract val states: LiveData<ViewState>
    abstract val events: LiveData<Event<ViewEvent>>

    abstract fun dispatchAction(action: Action)

    fun dispatch(action: Action) = dispatchAction(action)

    abstract fun observe(lifecycleOwner: LifecycleOwner)
}
