/*
 * Draws seven equal-width date cells starting at firstDate. Every property setter re-renders all
 * cells, so text, colors, backgrounds and tap targets follow the latest values. Cells outside
 * activeMonth show blank text, and only dates inside it can appear selected or as today.
 * Backgrounds come from drawables themed by a style chosen per ColorTheme.
 */
package com.pelraren.view.calendar

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.pelraren.R
import com.pelraren.view.ColorTheme
import com.pelraren.view.redTheme
import com.pelraren.view.toDp
import org.joda.time.LocalDate

/**
 * A row of seven date cells.
 */
class WeekRow(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

  /** The date of the first cell. */
  var firstDate = LocalDate.now()
    set(value) {
      field = value
      render()
    }

  /** The active month. Days in any other month are shown blank. */
  var activeMonth = LocalDate.now()
    set(value) {
      field = value
      render()
    }

  /** The selected date, which will be highlighted. */
  var selectedDate = LocalDate.now()
    set(value) {
      field = value
      render()
    }

  /** Notified when a date is tapped. */
  var selectionListener: (LocalDate) -> Unit = {}
    set(value) {
      field = value
      render()
    }

  var colorTheme: ColorTheme = redTheme
    set(value) {
      if (field != value) {
        field = value
        render()
      }
    }

  /**
   * The cells are created once and reused; render only changes their contents.
   */
  private val days = (1..7).map { TextView(context) }

  init {
    orientation = HORIZONTAL

    if (isInEditMode) {
      setBackgroundColor(resources.getColor(R.color.txdx_red_off, null))
    }

    val font = ResourcesCompat.getFont(context, R.font.pangea)

    days.forEach {
      // Zero width with weight 1 splits the row's width evenly across the seven cells.
      val lp = LayoutParams(0, 48.toDp(context), 1f)
      it.layoutParams = lp
      it.gravity = Gravity.CENTER
      it.setTextColor(resources.getColorStateList(R.color.date_picker_text, null))
      it.setBackgroundResource(R.drawable.calendar_date_background)
      it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
      it.setTypeface(font, Typeface.BOLD)
      addView(it)
    }

    render()
  }

  private fun render() {
    days.forEachIndexed { i, day ->
      val date = firstDate.plusDays(i)
      // Dates of other months keep their background and click listener; only their text is blank.
      day.text = if (date.monthOfYear == activeMonth.monthOfYear) date.toString("dd") else ""
      // Selected cells take activeText and all other cells take textAndCircle; the empty state set
      // is the fallback.
      val color = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
        intArrayOf(colorTheme.activeText, colorTheme.textAndCircle))
      day.setTextColor(color)
      day.isSelected = date.compareTo(selectedDate) == 0 && date.monthOfYear == activeMonth.monthOfYear
      val background =
        if (date.compareTo(LocalDate.now()) == 0 && date.monthOfYear == activeMonth.monthOfYear)
          getTodayBackground(colorTheme, resources) else getOtherDayBackground(colorTheme, resources)

      day.background = background
      // The date is fixed at render time, while selectionListener is read when the cell is tapped.
      day.setOnClickListener { selectionListener(date) }
    }
  }

  private fun getTodayBackground(colorTheme: ColorTheme, resources: Resources): Drawable =
    ResourcesCompat.getDrawable(resources, R.drawable.calendar_date_background_today, backgroundTheme(colorTheme, resources))!!

  private fun getOtherDayBackground(colorTheme: ColorTheme, resources: Resources): Drawable =
    ResourcesCompat.getDrawable(resources, R.drawable.calendar_date_background, backgroundTheme(colorTheme, resources))!!

  /**
   * A new theme is built on each call, so the drawable resolves its attributes from the dark style
   * when invertCalendar is set and from the white style otherwise.
   */
  private fun backgroundTheme(colorTheme: ColorTheme, resources: Resources): Resources.Theme {
    val theme = resources.newTheme()
    theme.applyStyle(
      if (colorTheme.invertCalendar) R.style.Calendar_Background_Dark else R.style.Calendar_Background_White,
      true)
    return theme
  }
}
