package com.pelraren.view.calendar

import org.joda.time.LocalDate

fun firstDayOfFirstWeek(firstDateOfMonth: LocalDate, firstDayOfWeek: Int): LocalDate {
  // Steps back to the closest firstDayOfWeek on or before firstDateOfMonth.
  val diff = (firstDayOfWeek - firstDateOfMonth.dayOfWeek) % 7
  // Kotlin % keeps the sign of the dividend, so diff lies in -6..6. A positive diff is shifted
  // back a week so the result never comes after the first of the month. For example, Sunday (7)
  // with a Wednesday (3) first gives 4, then -3, which lands on the Sunday before.
  val daysOffset = if (diff > 0) diff - 7 else diff
  return firstDateOfMonth.plusDays(daysOffset)
}
