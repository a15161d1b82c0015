/*
 * Immutable snapshot of the list editor screen, with two values derived once from the list sets
 * when it is built.
 */
package com.pelraren.editlist

import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import com.pelraren.view.SingleLiveEvent

data class EditListState(
    val selectedList: SomedayList?,
    val selectedListSetId: Long,
    val input: String,
    val listSets: List<ListSet>,
    val isSaving: Boolean = false,
    val error: SingleLiveEvent<String>? = null
) {
    val showMoveListsButton = listSets.size > 1
    /**
     * Null when no list set has the selected id, for example when listSets is empty.
     */
    val selectedListSet = listSets.firstOrNull { it.id == selectedListSetId }
}
