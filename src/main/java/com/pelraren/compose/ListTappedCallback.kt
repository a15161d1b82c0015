/*
 * Adapts the view's onListTapped into a plain function value and passes each list through
 * unchanged.
 */
package com.pelraren.compose

import com.pelraren.api.model.SomedayList

/**
 * Forwards each tapped someday list to the view; holds the view strongly while this closure lives.
 */
internal class ListTappedCallback(private val view: ComposeTaskView) : (SomedayList) -> Unit {
    override fun invoke(list: SomedayList) = view.onListTapped(list)
}
