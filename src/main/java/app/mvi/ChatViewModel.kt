package app.mvi

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import com.melvinia.beacon.internal.presentation.mvi.legacy.c_2

internal class ChatViewModel : Presenter() {
    private val stateData = MediatorLiveData<c_2>()
    private val actionData = MediatorLiveData<Action>()

    /**
     * Both getters return the same backing instances, so every observer shares one stream per view
     * model.
     */
    override val actions: MediatorLiveData<Action>
        get() = actionData
    override val states: MediatorLiveData<c_2>
        get() = stateData

    override fun dispatch(action: Action) {
    }

    override fun observe(lifecycleOwner: LifecycleOwner) {
    }
}
