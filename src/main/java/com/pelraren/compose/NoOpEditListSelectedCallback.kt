/*
 * Empty edit-list callback, shared as a single object by every user.
 */
package com.pelraren.compose

import com.pelraren.api.model.SomedayList

/**
 * Ignores the list it receives, so taps routed here have no effect.
 */
internal object NoOpEditListSelectedCallback : (SomedayList) -> Unit {
    override fun invoke(it: SomedayList) {}
}
