/*
 * Both handlers default to no-ops, so implementers override only what they need.
 */
package app.mvi

import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState

interface MviView2 {

    fun handleEvent(event: ViewEvent) {}
    fun handleState(state: ViewState) {}
}
