package com.pelraren.compose

import com.pelraren.api.model.SomedayList
import org.joda.time.LocalDate

/** Where a pending move takes the todo: re-dated, or filed into a someday list. */
sealed class PendingMove {
    data class MoveToDate(val date: LocalDate) : PendingMove()
    data class MoveToList(val list: SomedayList) : PendingMove()
}
