/*
 * Feeds a RecyclerView pager with one page per month, covering monthsRadius months on each side of
 * centerDate. A page's index is its month offset from centerDate plus monthsRadius. Each bound
 * page fills a CalendarView with that month, the shared selectedDate, colorTheme and the
 * dateTapped callback. Changing selectedDate or colorTheme only notifies pages, so holders always
 * rebind from these fields.
 */
package com.pelraren.view.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelraren.R
import com.pelraren.view.ColorTheme
import com.pelraren.view.redTheme
import kotlin.math.roundToInt
import org.joda.time.LocalDate
import org.joda.time.Months

/**
 * The page count is twice this plus one (2377), with centerDate at index 1188.
 */
private const val monthsRadius = 1188

class CalendarPagerAdapter(centerDate: LocalDate = LocalDate.now().withDayOfMonth(1),
                           selectedDate: LocalDate = LocalDate.now(),
                           private val dateTapped: (LocalDate) -> Unit)
  : RecyclerView.Adapter<CalendarPagerAdapter.CalendarViewHolder>() {

  private val centerDate = centerDate

  /**
   * Only the pages of the old and new months are rebound. Assigning an equal date notifies
   * nothing.
   */
  var selectedDate = selectedDate
    set(value) {
      val prev = field
      field = value

      if (prev != value) {
        notifyItemChanged(getIndex(prev))
        notifyItemChanged(getIndex(value.withDayOfMonth(1)))
      }
    }

  /**
   * Every page is rebound because the month title, weekday labels and calendar all read the theme.
   */
  var colorTheme: ColorTheme = redTheme
    set(value) {
      val prev = field
      field = value
      if (prev != value) {
        notifyDataSetChanged()
      }
    }

  /**
   * This is the inverse of getIndex: index 1188 gives centerDate, 1189 the next month, and 0 the
   * month 1188 months earlier.
   */
  fun getMonth(index: Int): LocalDate =
    centerDate.plusMonths(index - monthsRadius)

  fun getIndex(date: LocalDate): Int {
    // This counts whole months from centerDate to the date's first day. For example, two months
    // after centerDate gives 2 + 1188 = 1190.
    val monthsBetween = Months.monthsBetween(centerDate, date.withDayOfMonth(1)).months
    return Math.max(0, Math.min( monthsBetween + monthsRadius, monthsRadius * 2 + 1))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.calendar_page, parent, false)
    return CalendarViewHolder(view)
  }

  override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
    holder.bind(getMonth(position), selectedDate, colorTheme)
  }

  override fun getItemCount(): Int = monthsRadius * 2 + 1

  inner class CalendarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val monthView = itemView.findViewById<TextView>(R.id.month_name)
    private val calendarView = itemView.findViewById<CalendarView>(R.id.calendar_view)

    fun bind(month: LocalDate, selectedDate: LocalDate, colorTheme: ColorTheme) {
      monthView.text = month.toString("MMMM yyyy")
      monthView.setTextColor(colorTheme.textAndCircle)

      calendarView.firstDate = month
      calendarView.selectedDate = selectedDate
      calendarView.selectionListener = dateTapped
      calendarView.colorTheme = colorTheme

      // This runs after layout, because cell widths are unknown before then. It removes itself, so
      // it fires once per registration.
      itemView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
          v.removeOnLayoutChangeListener(this)

          // Pad month name to align with calendar day numbers.

          val weekRow0 = (calendarView.getChildAt(0) as ViewGroup)
          val dayView0 = (weekRow0.getChildAt(0) as TextView)
          // This is half the spare width around centered two-digit text. For example, a 100px cell
          // with 30px of "00" gives 35px of padding, which lines the month name up with the first
          // day's digits.
          val extra = (dayView0.width - dayView0.paint.measureText("00")) / 2
          monthView.setPadding(extra.roundToInt(), 0, 0, 0)
        }
      })
      setDaysOfWeek(colorTheme)
    }

    private fun setDaysOfWeek(colorTheme: ColorTheme) {
      val dayViews = listOf(
        itemView.findViewById<View>(R.id.sunday), itemView.findViewById<View>(R.id.monday),
        itemView.findViewById<View>(R.id.tuesday),
        itemView.findViewById<View>(R.id.wednesday), itemView.findViewById<View>(R.id.thursday),
        itemView.findViewById<View>(R.id.friday),
        itemView.findViewById<View>(R.id.saturday)
      )
      (0 until 7).forEach { i ->
        val j = if (i == 0) 7 else i
        (dayViews[i] as TextView).text = LocalDate.now().withDayOfWeek(j).toString("E").substring(0, 1)
        (dayViews[i] as TextView).setTextColor(colorTheme.textAndCircle)
      }
    }
  }
}
