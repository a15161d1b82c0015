/*
 * Defines the view states a reducer emits: four singleton states and error states that carry their
 * throwable.
 */
package com.melvinia.beacon.internal.presentation.mvi.legacy

import com.melvinia.beacon.SDKInitException
import timber.log.Timber

interface ViewState {
    object Idle : ViewState
    object Initial : ViewState
    object Loading : ViewState
    object Loaded : ViewState

    open class ErrorState(val exception: Throwable) : ViewState {
        /**
         * Every error state is logged through Timber as soon as it is constructed.
         */
        init {
            Timber.e(exception)
        }
        val isSdkInitException: Boolean
            get() = exception is SDKInitException
    }

    class FatalErrorState(error: Throwable) : ErrorState(error)
}
