/*
 * Keeps a screen's state in LiveData, seeded lazily from initialState and changed only through
 * synchronized reducers that replace the whole value.
 */
package com.pelraren.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class TxDxViewModel<STATE> : ViewModel() {

    abstract fun initialState(): STATE

    protected val mutableState: MutableLiveData<STATE> by lazy { MutableLiveData(initialState()) }
    val state: LiveData<STATE> get() = mutableState

    @Synchronized
    protected fun withState(actor: (STATE) -> Unit) {
        actor(mutableState.value!!)
    }

    @Synchronized
    fun updateState(reducer: (STATE) -> STATE) {
        // LiveData allows setValue only on the main thread.
        mutableState.value = reducer(mutableState.value!!)
    }
}
