/*
 * Bottom navigation bar whose three buttons are looked up lazily from the inflated layout, so
 * those ids must exist before first use. setSelection marks the chosen button as selected.
 * setColorTheme recolors the bar and puts a dot drawable under each text label that shows only in
 * the selected state. Used together, the two calls draw the selection indicator.
 */
package com.pelraren.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelraren.R

class BottomNavigationView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

  enum class BottomNavSelection {
    Today,
    Settings,
    Someday
  }

  val todayButton by lazy { findViewById<TextView>(R.id.today_button) }
  val settingsButton by lazy { findViewById<ImageView>(R.id.settings) }
  val somedayButton by lazy { findViewById<TextView>(R.id.someday_button) }

  /**
   * Every button's selected flag is assigned, so any button selected before is cleared by the same
   * call.
   */
  fun setSelection(selection: BottomNavSelection) {
    todayButton.isSelected = selection == BottomNavSelection.Today
    somedayButton.isSelected = selection == BottomNavSelection.Someday
    settingsButton.isSelected = selection == BottomNavSelection.Settings
  }

  fun setColorTheme(colorTheme: ColorTheme) {
    setBackgroundColor(colorTheme.botBarBg)
    todayButton.setTextColor(colorTheme.textAndCircle)
    somedayButton.setTextColor(colorTheme.textAndCircle)
    settingsButton.imageTintList = ColorStateList.valueOf(colorTheme.textAndCircle)
    todayButton.setCompoundDrawablesWithIntrinsicBounds(
        null, null, null, selectorDot(colorTheme.textAndCircle))
    somedayButton.setCompoundDrawablesWithIntrinsicBounds(
        null, null, null, selectorDot(colorTheme.textAndCircle))
  }

  /**
   * Builds a state list with a filled circle of the given color for the selected state. The empty
   * state set is a catch-all fallback holding a transparent circle of the same size, so the label
   * does not shift when deselected.
   */
  private fun selectorDot(color: Int): Drawable {
    val dotSize = resources.getDimensionPixelSize(R.dimen.tab_indicator_dot)
    return StateListDrawable().also {
      it.addState(
          intArrayOf(android.R.attr.state_selected),
          ShapeDrawable(OvalShape()).also { dot ->
            dot.intrinsicWidth = dotSize
            dot.intrinsicHeight = dotSize
            dot.paint.color = color
          })
      it.addState(
          intArrayOf(),
          ShapeDrawable(OvalShape()).also { dot ->
            dot.intrinsicWidth = dotSize
            dot.intrinsicHeight = dotSize
            dot.paint.color = Color.TRANSPARENT
          })
    }
  }
}
