/*
 * A Presenter that holds three MediatorLiveData streams: view states, actions, and view events
 * wrapped in Event.
 */
package app.mvi

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import com.melvinia.common.lifecycle.Event

internal class ChatViewModel : Presenter() {
    private val stateData = MediatorLiveData<ViewState>()
    private val actionData = MediatorLiveData<Action>()
    private val eventData = MediatorLiveData<Event<ViewEvent>>()

    /**
     * Each getter returns the same backing instance, typed as MediatorLiveData, so callers can add
     * sources to it as well as observe it.
     */
    val actions: MediatorLiveData<Action>
        get() = actionData
    override val states: MediatorLiveData<ViewState>
        get() = stateData
    override val events: MediatorLiveData<Event<ViewEvent>>
        get() = eventData

    override fun dispatchAction(action: Action) {
    }

    override fun observe(lifecycleOwner: LifecycleOwner) {
    }
}
