package com.pelraren.compose

/**
 * No-op callback; a single shared object suffices since it keeps no state.
 */
internal object ComposeTaskViewSomedayListsAdapterClosure2 : () -> Unit {
    override fun invoke() {
    }
}
