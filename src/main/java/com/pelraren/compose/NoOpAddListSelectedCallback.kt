/*
 * Empty add-list callback for places that must supply one.
 */
package com.pelraren.compose

/**
 * No-op callback; a single shared object suffices since it keeps no state.
 */
internal object NoOpAddListSelectedCallback : () -> Unit {
    override fun invoke() {
    }
}
