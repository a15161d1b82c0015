/*
 * Lists the row kinds the someday adapter displays: a set header, a list entry paired with its
 * set, or a spacer. Each carries the background parity flag.
 */
package com.pelraren.todos

import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList

sealed interface SomedayRow {
    val isEven: Boolean

    data class ListSetNameRow(val name: String, val show: Boolean, override val isEven: Boolean) :
        SomedayRow

    data class ListRow(
        val somedayList: SomedayList,
        val listSet: ListSet,
        override val isEven: Boolean
    ) :
        SomedayRow

    data class SpacerRow(override val isEven: Boolean) : SomedayRow
}
