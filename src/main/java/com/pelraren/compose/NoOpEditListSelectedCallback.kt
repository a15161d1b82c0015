package com.pelraren.compose

import com.pelraren.api.model.SomedayList

/**
 * Ignores the list it receives, so taps routed here have no effect.
 */
internal object ComposeTaskViewSomedayListsAdapterClosure3 : (SomedayList) -> Unit {
    override fun invoke(it: SomedayList) {}
}
