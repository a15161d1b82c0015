/*
 * Lays out a month as a vertical stack of WeekRow views that start on Sunday. The rows are rebuilt
 * only when the month changes. Selection, theme and listener changes are pushed into the existing
 * rows instead.
 */
package com.pelraren.view.calendar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.pelraren.R
import com.pelraren.view.ColorTheme
import com.pelraren.view.redTheme
import org.joda.time.LocalDate

/**
 * Describes a month including the days before and after the first and last
 * days, respectively.
 */
class CalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

  /** The first day of the month. */
  var firstDate = LocalDate.now().withDayOfMonth(1)
    set(value) {
      // Reassigning an equal date skips rebuilding the rows.
      if (firstDate.compareTo(value) != 0) {
        field = value
        redraw(true)
      }
    }

  /** The date highlighted as selected. */
  var selectedDate = LocalDate.now()
    set(value) {
      field = value
      redraw(false)
    }

  /** Notified when the user taps a date. */
  var selectionListener: (LocalDate) -> Unit = {}
    set(value) {
      field = value
      rows.forEach { it.selectionListener = value }
    }

  var colorTheme: ColorTheme = redTheme
    set(value) {
      if (field != value) {
        field = value
        redraw(false)
      }
    }

  /**
   * This is Joda's day-of-week number for Sunday, so every row starts on a Sunday.
   */
  private val firstDayOfWeek = 7
  private val rows = mutableListOf<WeekRow>()

  init {
    orientation = VERTICAL
    if (isInEditMode) {
      setBackgroundColor(resources.getColor(R.color.txdx_red_off, null))
    }
    redraw(true)
  }

  private fun redraw(reinflate: Boolean) {
    if (reinflate) {
      rows.forEach { removeView(it) }
      rows.clear()
      var date = firstDayOfFirstWeek(firstDate, firstDayOfWeek)
      // Rows are added until one would start in another month. For example, a 31-day month
      // starting on Saturday gets rows starting six days before the 1st, then on the 2nd, 9th,
      // 16th, 23rd and 30th: six rows in all.
      do {
        val row = WeekRow(context, null)
        row.firstDate = date
        row.activeMonth = firstDate
        row.selectionListener = selectionListener
        row.colorTheme = colorTheme
        addView(row)
        rows.add(row)
        date = date.plusDays(7)
      } while (date.monthOfYear == firstDate.monthOfYear)
    }

    // This runs on every redraw, so both new and kept rows get the current selection and theme.
    rows.forEach {
      it.selectedDate = selectedDate
      it.colorTheme = colorTheme
    }
  }
}
