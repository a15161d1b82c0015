/*
 * Supplies one item per day for daysRadius days on either side of centerDate, so position and date
 * convert by offset arithmetic in getDate and getIndex. Each holder shows a short date and
 * weekday, marks the selected date, uses its own background for today and reports taps through
 * dateTapped. A new selectedDate rebinds only the old and new positions, while a new colorTheme
 * rebinds every item.
 */
package com.pelraren.todos

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.pelraren.R
import com.pelraren.view.ColorTheme
import com.pelraren.view.getRedTheme
import com.pelraren.view.getShortDateFormat

import java.util.Locale

import org.joda.time.Days
import org.joda.time.LocalDate

/**
 * 36500 days on each side gives 73001 items in total.
 */
private const val daysRadius = 36500

class DateSliderAdapter(
        private val centerDate: LocalDate = LocalDate.now(),
        selectedDate: LocalDate = LocalDate.now(),
        private val dateTapped: (LocalDate) -> Unit) : RecyclerView.Adapter<DateSliderAdapter.DateViewHolder>() {

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val line1: TextView
        private val line2: TextView
        /**
         * Last bound date; null until bind first runs.
         */
        var date: LocalDate? = null
        fun bind(date: LocalDate){
            this.date = date
            // Both lines are upper-cased with the default locale.
            line1.text = date.toString(shortDateFormat).uppercase(Locale.getDefault())
            line2.text = date.toString("EE").uppercase(Locale.getDefault())
            itemView.isSelected = selectedDate == date
            line1.setTextColor(colorTheme.textAndCircle)
            line2.setTextColor(colorTheme.textAndCircle)
            // Replaced on every bind, so a recycled view reports its current date rather than an
            // earlier one.
            itemView.setOnClickListener {
                dateTapped(date)
            }
            // Compared with the current date at bind time, so the today background only moves when
            // the item is rebound.
            itemView.background = (if (date.compareTo(LocalDate.now()) == 0) {
                getTodayBackground(colorTheme, itemView.resources)
            } else {
                getOtherDayBackground(colorTheme, itemView.resources)
            })
        }
        init {
            line1 = itemView.findViewById(R.id.date_text1)
            line2 = itemView.findViewById(R.id.date_text2)
        }
    }

    var selectedDate: LocalDate = selectedDate
        set(value) {
            // The constructor value goes straight into the backing field, so nothing is notified
            // at construction. Afterwards both positions refresh so the old highlight clears, and
            // setting the same date does nothing.
            val old = field
            field = value
            if (old != value) {
                notifyItemChanged(getIndex(old))
                notifyItemChanged(getIndex(value))
            }
        }

    var colorTheme: ColorTheme = getRedTheme()
        set(value) {
            val old = field
            field = value
            // A theme change alters colours and backgrounds on every row, so the whole data set is
            // rebound.
            if (old != value) {
                notifyDataSetChanged()
            }
        }

    @Suppress("SpellCheckingInspection")
    private val shortDateFormat = getShortDateFormat(Locale.getDefault())

    /**
     * Index 36500 gives centerDate, and 36501 gives the following day.
     */
    fun getDate(index: Int): LocalDate {
        return centerDate.plusDays(index - daysRadius)
    }

    fun getIndex(date: LocalDate): Int {
        // Inverse of getDate; a date more than daysRadius days away yields an index outside 0
        // until getItemCount.
        return Days.daysBetween(centerDate, date).days + daysRadius
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        return DateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.date_picker_item, parent, false))
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        holder.bind(getDate(position))
    }

    override fun getItemCount(): Int {
        // The radius on each side plus the center day.
        return daysRadius * 2 + 1
    }

    private fun getTodayBackground(colorTheme: ColorTheme, resources: Resources): Drawable {
        // Builds a fresh theme on each bind so the drawable resolves its attributes from the style
        // chosen by invertCalendar. The !! throws if the drawable cannot be loaded.
        return ResourcesCompat.getDrawable(
                resources,
                R.drawable.date_picker_background_today,
                backgroundTheme(colorTheme, resources))!!
    }

    private fun getOtherDayBackground(colorTheme: ColorTheme, resources: Resources): Drawable {
        return ResourcesCompat.getDrawable(
                resources,
                R.drawable.date_picker_background,
                backgroundTheme(colorTheme, resources))!!
    }

    /**
     * Passing true lets the chosen style replace any values already present in the new theme.
     */
    private fun backgroundTheme(colorTheme: ColorTheme, resources: Resources): Resources.Theme {
        return resources.newTheme().apply {
            applyStyle(
                    if (colorTheme.invertCalendar) {
                        R.style.Calendar_Background_Dark
                    } else {
                        R.style.Calendar_Background_White
                    },
                    true)
        }
    }
}
