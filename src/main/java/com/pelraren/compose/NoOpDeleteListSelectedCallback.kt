/*
 * Empty delete-list callback with the (list, set) signature, for callers that need a handler but
 * no action.
 */
package com.pelraren.compose

import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList

/**
 * Accepts a list and its set but does nothing with either.
 */
internal object NoOpDeleteListSelectedCallback : (SomedayList, ListSet) -> Unit {
    override fun invoke(list: SomedayList, set: ListSet) {}
}
