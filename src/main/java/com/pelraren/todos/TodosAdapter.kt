package com.pelraren.todos

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.pelraren.R
import com.pelraren.api.model.Todo
import com.pelraren.storage.AccountStorage
import com.pelraren.view.ColorTheme
import com.pelraren.view.isDarkMode
import com.pelraren.view.withAlpha

import me.saket.bettermovementmethod.BetterLinkMovementMethod

import org.koin.android.ext.android.getKoinScope

import timber.log.Timber

class TodosAdapter(
    context: Context,
    private val onTodoDoneToggled: (Todo, View, Boolean) -> Unit,
    private val onEditTodo: (Todo) -> Unit,
    private val onDeleteTapped: (Todo) -> Unit,
    private val onDeleteRecurringTodo: (Todo) -> Unit,
    private val onSwipedToTomorrow: (Todo) -> Unit,
    private val onNotesTapped: (Todo) -> Unit
) : RecyclerView.Adapter<TodosAdapter.TodoViewHolder>() {

    /**
     * Never mutated in place: every change builds a new list and assigns it, so a list passed to
     * setItems is not altered by later swipes or moves.
     */
    private var rows: List<Todo> = emptyList()

    /**
     * These tints stay transparent until setColorTheme replaces them.
     */
    private var buttonTint: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
    private var backgroundTint: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
    private var backgroundTintOnHighlight: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
    private var textTypefaceNormal: Typeface? = ResourcesCompat.getFont(context, R.font.pangea_regular)
    private var textTypefaceBold: Typeface? = ResourcesCompat.getFont(context, R.font.pangea_bold)
    /**
     * This margin is restored after the row's notes icon is hidden, because showing the notes icon
     * sets the margin to zero.
     */
    private val recurringIconEndMargin = context.resources.getDimensionPixelSize(R.dimen.task_recurring_icon_end_margin)
    /**
     * The context must be an AppCompatActivity, or this cast throws while the adapter is built.
     */
    private val accountStorage: AccountStorage = (context as AppCompatActivity).getKoinScope().get()

    fun setColorTheme(colorTheme: ColorTheme, resources: Resources) {
        val checkedBg = colorTheme.botBarBg

        // ColorStateList uses the first state set that matches, so pressed wins over checked. For
        // example, a pressed, checked box gets textAndCircle. The last entry matches any unchecked
        // state.
        val states1 = arrayOf(intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked))
        val colors1 = intArrayOf(
                colorTheme.textAndCircle,
                ResourcesCompat.getColor(resources, R.color.todo_text_done, null),
                Color.TRANSPARENT
        )

        buttonTint = ColorStateList(states1, colors1)

        val states2 = arrayOf(intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked))
        // Dark mode uses a stronger alpha on the top bar colour for unchecked boxes.
        val alpha = when (resources.isDarkMode()) {
            true -> 0.3f
            false -> 0.2f
        }
        val colors2 = intArrayOf(
                checkedBg,
                Color.TRANSPARENT,
                colorTheme.topBarBg.withAlpha(alpha)
        )

        backgroundTint = ColorStateList(states2, colors2)

        val states3 = arrayOf(intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked))
        val colors3 = intArrayOf(
                colorTheme.botBarBg,
                Color.TRANSPARENT,
                ResourcesCompat.getColor(resources, R.color.checkmark_background_on_highlight, null)
        )

        backgroundTintOnHighlight = ColorStateList(states3, colors3)
    }

    fun itemSwipedForDeletion(position: Int) {
        val todo = rows[position]

        if (todo.recurringTodoId == null) {
            Timber.d("removing recurring todo to list")

            rows = rows
                .toMutableList()
                .apply { remove(todo) }

            notifyItemRemoved(position)
            onDeleteTapped(todo)
        } else {
            Timber.d("delegating to view to prompt for recurring todo deletion")
            onDeleteRecurringTodo(todo)
            notifyDataSetChanged()
        }
    }

    /**
     * The list is not changed here, so the row stays until setItems replaces the list.
     */
    fun itemSwipedToTomorrow(position: Int) {
        onSwipedToTomorrow(rows[position])
    }

    fun resetSwipes() {
        notifyDataSetChanged()
    }

    /**
     * toPosition must be zero or more, because a negative index makes add throw. For example, with
     * five rows, moving id 7 from index 1 to 10 leaves four rows after removal, so it is appended
     * at index 4 and notified as a move from 1 to minOf(10, 4) = 4.
     */
    fun repositionItem(todoId: Long, toPosition: Int) {
        val mutableCopy = rows.toMutableList()

        val todo = mutableCopy.find { it.id == todoId }

        if (todo == null) {
            Timber.w("Couldn't find todo with id $todoId to reposition, aborting")
            return
        }

        val fromPosition = mutableCopy.indexOf(todo)

        if (fromPosition == toPosition) {
            Timber.i("not repositioning todo, already in position $toPosition")
            return
        }

        mutableCopy.remove(todo)

        // A target equal to the shortened size still inserts at the end, which is the same as
        // appending.
        if (toPosition <= mutableCopy.size) {
            mutableCopy.add(toPosition, todo)
        } else {
            mutableCopy.add(todo)
        }

        rows = mutableCopy

        notifyItemMoved(fromPosition, minOf(toPosition, mutableCopy.lastIndex))
    }

    fun setItems(list: List<Todo>) {
        val oldItems = rows
        // rows is replaced before diffing, so inside the callback rows is the new list and
        // oldItems is the old one.
        rows = list

        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldItems[oldItemPosition]
                val newItem = rows[newItemPosition]
                // Two rows with different ids still count as the same item if text, done and
                // recurringTodoId all match. areContentsTheSame then sees the id change, so the
                // row is shown as changed instead of removed and re-inserted.
                return oldItem.id == newItem.id
                    || (oldItem.text == newItem.text
                        && oldItem.done == newItem.done
                        && oldItem.recurringTodoId == newItem.recurringTodoId)
            }

            override fun getOldListSize() = oldItems.size

            override fun getNewListSize() = rows.size

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val newItem = rows[newItemPosition]
                val oldItem = oldItems[oldItemPosition]
                return oldItem.text == newItem.text
                    && oldItem.done == newItem.done
                    && oldItem.recurringTodoId == newItem.recurringTodoId
                    && oldItem.id == newItem.id
                    && oldItem.hasDetails == newItem.hasDetails
            }
        }, true)
            .dispatchUpdatesTo(this)
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.todo_item, parent, false)

        val checkbox = view.findViewById<CheckBox?>(android.R.id.checkbox)
        val checkboxTouchArea = view.findViewById<View>(R.id.checkbox_touch_target)

        // Posted so the touch area has been laid out before its bounds are read. Its hit rectangle
        // is measured only once, and taps inside it on the item root are forwarded to the
        // checkbox.
        view.post {
            val parent = view
            val rect = Rect()
            val child = checkboxTouchArea

            // getHitRect gives the rectangle in the coordinates of the touch area's parent.
            child.getHitRect(rect)
            val delegate = TouchDelegate(rect, checkbox)

            parent.touchDelegate = delegate
        }

        return TodoViewHolder(view)
    }

    override fun onBindViewHolder(holder: TodoViewHolder, position: Int) {
        val todo = rows[position]
        holder.bind(todo, onTodoDoneToggled)
    }

    /**
     * Inner, so it reads the adapter's current tints, accountStorage and rows at bind and toggle
     * time.
     */
    inner class TodoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val checkbox: CheckBox = itemView.findViewById(android.R.id.checkbox)
        private val textView: TextView = itemView.findViewById(android.R.id.text1)
        private val textViewEndMargin: View = itemView.findViewById(R.id.todo_text_end_margin)
        private val recurringIcon: ImageView = itemView.findViewById(R.id.recurring_icon)
        private val notesIcon: ImageView = itemView.findViewById(R.id.notes_icon)
        private val backgroundFrame: View = itemView.findViewById(R.id.todo_background_frame)

        var todo: Todo? = null

        fun bind(todo: Todo, doneToggledListener: (Todo, View, Boolean) -> Unit) {

            this.todo = todo

            checkbox.setOnCheckedChangeListener(null)

            checkbox.isChecked = todo.done

            checkbox.buttonTintList = buttonTint
            checkbox.backgroundTintList = if (todo.normalizedHighlightIdentifier == null) backgroundTint else backgroundTintOnHighlight

            checkbox.setOnCheckedChangeListener { button, _ ->

                val allOtherTodosAreDone = rows
                    .filter { it.id != todo.id }
                    .all { it.done }

                doneToggledListener(todo, button, allOtherTodosAreDone)
            }

            // task supplies the styled text and the header and divider flags used below.
            val task = parseTask(todo.text)

            val resources = textView.resources
            val textColorRes = when {
                todo.done ->
                    R.color.todo_text_done
                todo.normalizedHighlightIdentifier != null ->
                    R.color.todo_text_on_highlight
                else ->
                    R.color.text_primary
            }
            val textColor = resources.getColor(textColorRes, null)

            textView.movementMethod = null
            textView.setOnClickListener {
                onEditTodo(todo)
            }

            textView.text = task.spanned

            // This must follow the text assignment, because links are found in the text just set.
            // The movement method installed next handles taps on them.
            Linkify.addLinks(textView, Linkify.WEB_URLS)
            textView.movementMethod = BetterLinkMovementMethod.newInstance()

            textView.setTextColor(textColor)
            // Set both ways on every bind so a recycled view does not keep the strike-through.
            textView.paint.isStrikeThruText = todo.done

            // Show recurring icon
            recurringIcon.visibility = if (todo.recurringTodoId != null) VISIBLE else GONE

            if (todo.hasDetails && accountStorage.account.value?.todoDetailsEnabled == true) {
                (recurringIcon.layoutParams as LinearLayout.LayoutParams).apply {
                    this.marginEnd = 0
                    recurringIcon.layoutParams = this
                }
                notesIcon.apply {
                    visibility = VISIBLE
                    setOnClickListener {
                        onNotesTapped(todo)
                    }
                }
            } else {
                (recurringIcon.layoutParams as LinearLayout.LayoutParams).apply {
                    this.marginEnd = recurringIconEndMargin
                    recurringIcon.layoutParams = this
                }
                notesIcon.visibility = GONE
            }

            // The spacer is shown only when the recurring icon is hidden.
            textViewEndMargin.visibility = if (todo.recurringTodoId == null) VISIBLE else GONE

            // Every style attribute is set in both branches so a recycled holder does not carry
            // header styling into a normal row.
            if (task.isHeader) {
                textView.typeface = textTypefaceBold
                textView.isAllCaps = true
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                textView.letterSpacing = 0.02f
            } else {
                textView.typeface = textTypefaceNormal
                textView.isAllCaps = false
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                textView.letterSpacing = 0f
            }

            if (task.isDivider) {
                textView.setBackgroundResource(
                    if (todo.done) {
                        R.drawable.divider_background_done
                    } else {
                        R.drawable.divider_background
                    }
                )
            } else {
                textView.background = null
            }
            // A null resource clears the frame. Otherwise the shared highlight drawable is tinted
            // with the resolved colour.
            val backgroundColorRes = getBackgroundColorResource(todo, task)
            if (backgroundColorRes != null) {
                backgroundFrame.setBackgroundResource(R.drawable.highlight_background)
                backgroundFrame.backgroundTintList = ColorStateList.valueOf(
                    ResourcesCompat.getColor(backgroundFrame.resources, backgroundColorRes, null)
                )
            } else {
                backgroundFrame.background = null
            }
        }
    }

}
