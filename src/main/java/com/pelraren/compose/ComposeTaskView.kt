/*
 * Shows a task entry screen: a text field, a toolbar titled by the target date or list, and a move
 * button that opens either a calendar pager or a someday list picker. The init block inflates the
 * layout, wires clicks, hands the starting selection to the view model and then observes its
 * state, and renderState redraws from each state it receives. User actions go back to the view
 * model as textUpdated, saveTapped, moveSelected, clearPendingMove or cancelTapped, and the
 * resulting state sets the move button's label and click behaviour. Only the first state seeds the
 * text field.
 */
package com.pelraren.compose

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.pelraren.R
import com.pelraren.api.model.SomedayList
import com.pelraren.compose.ComposeListSelection.CalendarSelected
import com.pelraren.compose.ComposeListSelection.EditTodoSelected
import com.pelraren.compose.ComposeListSelection.SomedayListSelected
import com.pelraren.repo.toLocalDate
import com.pelraren.todos.SomedayListsAdapter
import com.pelraren.todos.setUpViewPagerHeightAdjustment
import com.pelraren.view.SingleLiveEvent
import com.pelraren.view.TxDxView
import com.pelraren.view.calendar.CalendarPagerAdapter
import com.pelraren.view.dismissKeyboard
import com.pelraren.view.getMediumDateFormat
import com.pelraren.view.getToolbarDateFormat
import com.pelraren.view.showKeyboard
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import org.joda.time.LocalDate

class ComposeTaskView(context: AppCompatActivity, listSelection: ComposeListSelection) : FrameLayout(context), TxDxView {

    /**
     * With LazyThreadSafetyMode.NONE the first access takes no lock, so the view model must first
     * be touched from one thread; here that happens in init.
     */
    private val viewModel: ComposeTaskViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ComposeTaskViewModelResolver(context, null, null, null)
    )
    private val prefs = ComposePrefs(context)
    private val toolbarDateFormat = getToolbarDateFormat(Locale.getDefault())
    private val calendarPagerAdapter = CalendarPagerAdapter(dateTapped = ::onDateTapped)
    /**
     * Only the list-tapped callback receives this view; the other three callbacks are the NoOp
     * objects.
     */
    private val somedayListsAdapter = SomedayListsAdapter(
        ListTappedCallback(this),
        NoOpAddListSelectedCallback,
        NoOpEditListSelectedCallback,
        NoOpDeleteListSelectedCallback
    )

    private val toolbar: MaterialToolbar
    private val toolbarTitle: TextView
    private val inputField: EditText
    private val syncBanner: View
    private val repeatingTasksBubble: LinearLayout
    private val dismissLabel: TextView
    private val repeatingTasksMessage: TextView
    private val moveTaskButton: Button
    private val moveToSomedayListButton: Button
    private val moveToAnotherDateButton: Button
    private val saveTaskButton: Button
    private val calendarContainer: ViewGroup
    private val calendarPager: ViewPager2

    private val somedayListsContainer: ViewGroup
    private val somedayLists: RecyclerView

    /**
     * Lets renderState seed the input and attach the text watcher only once, on the first state.
     */
    private var initialStateSet = false

    init {
        inflate(context, R.layout.compose_task, this)
        // The selection is set before the observer is registered at the end of init, so the state
        // the observer first receives can already reflect it.
        viewModel.setSelection(listSelection)

        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        inputField = findViewById(R.id.input)
        syncBanner = findViewById(R.id.sync_banner)
        repeatingTasksBubble = findViewById(R.id.repeating_tasks_bubble)
        dismissLabel = findViewById(R.id.dismiss_repeating_tasks_hint)
        repeatingTasksMessage = findViewById(R.id.repeating_tasks_message)
        moveTaskButton = findViewById(R.id.move_task_button)
        moveToSomedayListButton = findViewById(R.id.move_to_someday_list)
        moveToAnotherDateButton = findViewById(R.id.move_to_another_date)
        saveTaskButton = findViewById(R.id.save_task_button)
        calendarContainer = findViewById(R.id.calendar_container)
        calendarPager = findViewById(R.id.calendar_pager)


        findViewById<View>(R.id.close_calendar_button).setOnClickListener { onCloseDateWidgetTapped() }
        calendarPager.adapter = calendarPagerAdapter
        setUpViewPagerHeightAdjustment(calendarPager)
        // Both picker panels start hidden and are opened only by the move option buttons.
        calendarContainer.visibility = View.GONE

        somedayListsContainer = findViewById(R.id.someday_container)
        somedayLists = findViewById(R.id.someday_lists)
        findViewById<View>(R.id.close_someday_lists_button).setOnClickListener { onCloseSomedayListsTapped() }

        somedayLists.adapter = somedayListsAdapter
        somedayListsContainer.visibility = View.GONE

        dismissLabel.setOnClickListener {
            // Stored in prefs so that renderState keeps the bubble hidden on later states and
            // later screens.
            prefs.onRecurringHintDismissed()
            repeatingTasksBubble.visibility = View.GONE
        }
        // This listener is a starting value; renderState replaces it on every state according to
        // the pending move.
        moveTaskButton.setOnClickListener { onMoveTapped() }
        moveToSomedayListButton.setOnClickListener { onMoveToListTapped() }
        moveToAnotherDateButton.setOnClickListener { onMoveToDateTapped() }
        moveToSomedayListButton.visibility = View.GONE
        moveToAnotherDateButton.visibility = View.GONE

        saveTaskButton.setOnClickListener { viewModel.saveTapped() }
        toolbar.menu.findItem(R.id.cancel_task).setOnMenuItemClickListener {
            // Empty input cancels at once; otherwise a confirmation dialog appears, and its
            // negative button only closes it.
            if (inputField.text.isEmpty()) viewModel.cancelTapped() else AlertDialog.Builder(context, R.style.AlertDialog_Overlay)
                    .setMessage(R.string.task_entry_cancel_message)
                    .setPositiveButton(R.string.yes) { _, _ -> viewModel.cancelTapped() }
                    .setNegativeButton(R.string.no) { _, _ -> }
                    .show()
            // Returning true marks the menu click as handled.
            true
        }

        viewModel.state.observe(context) { renderState(it) }
    }

    fun isAnimatingClosed() {
        inputField.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting, even with zero delay, runs showKeyboard after the current message, once
        // attachment has finished.
        inputField.postDelayed({ inputField.showKeyboard() }, 0)
    }

    internal fun renderState(state: ComposeTaskState) {
        syncBanner.visibility = if (state.showLoading) View.VISIBLE else View.GONE
        toolbarTitle.text = when (val selection = state.listSelection) {
            is EditTodoSelected -> {
                when {
                    selection.todo.listId != null -> state.allLists().firstOrNull { it.id == selection.todo.listId }?.name ?: ""
                    selection.todo.currentDate != null -> selection.todo.currentDate.toLocalDate().toString(toolbarDateFormat)
                    else -> throw IllegalStateException("Todo selected for editing does not have listId or current date")
                }
            }
            is CalendarSelected -> selection.date.toString(toolbarDateFormat)
            is SomedayListSelected -> state.allLists().firstOrNull { it.id == selection.listId }?.name ?: ""
        }

        if (!initialStateSet) {
            // The text is set before the watcher is added, so seeding does not echo back through
            // textUpdated; later states never overwrite what the user types.
            inputField.setText(state.input)
            inputField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable?) {
                    // Enter inserts a newline, which is removed and taken as save. For "milk\n"
                    // the index is 4, delete(4, 5) leaves "milk", and that nested edit fires this
                    // method again, so textUpdated("milk") runs before saveTapped.
                    when (val newLineIndex = text?.indexOf('\n') ?: -1) {
                        -1 -> viewModel.textUpdated(text.toString())
                        else -> {
                            text?.delete(newLineIndex, newLineIndex + 1)
                            viewModel.saveTapped()
                        }
                    }
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            initialStateSet = true
        }
        // Runs on every render; the error event is read only while the view is attached.
        state.error.handleError()
        // Shown only if the state asks for the hint and the user has not dismissed it before.
        repeatingTasksBubble.visibility = when (state.showRecurringTodoHint && !prefs.hasRecurringHintBeenDismissed()) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        moveTaskButton.visibility = when (state.listSelection is EditTodoSelected) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // With a pending move the label names its date, in medium format, or the list name;
        // otherwise it uses the plain move text.
        moveTaskButton.text = when (val pendingMove = state.pendingMove) {
            is PendingMove.MoveToDate -> resources.getString(R.string.move_task_button_format,
                    pendingMove.date.toString(getMediumDateFormat(Locale.getDefault())))
            is PendingMove.MoveToList -> resources.getString(R.string.move_task_button_format,
                    pendingMove.list.name)
            null -> resources.getString(R.string.move_task_button)
        }
        calendarContainer.setBackgroundColor(state.colorTheme.topBarBg)
        // Every state hides both pickers and resets the pager to today's page, so any new state
        // closes a picker that was open.
        calendarContainer.visibility = View.GONE
        calendarPager.setCurrentItem(calendarPagerAdapter.getIndex(LocalDate.now()), false)
        calendarPagerAdapter.colorTheme = state.colorTheme
        somedayListsContainer.visibility = View.GONE
        somedayListsAdapter.setData(state.listSets)

        // A pending date move highlights that date in the calendar; any other case highlights
        // today. With a pending move, tapping the move button clears it; without one, it toggles
        // the two move options.
        when (val pendingMove = state.pendingMove) {
            is PendingMove.MoveToDate -> {
                calendarPagerAdapter.selectedDate = pendingMove.date
                moveTaskButton.setOnClickListener { onClearPendingMoveTapped() }
            }
            is PendingMove.MoveToList -> {
                calendarPagerAdapter.selectedDate = LocalDate.now()
                moveTaskButton.setOnClickListener { onClearPendingMoveTapped() }
            }
            else -> {
                calendarPagerAdapter.selectedDate = LocalDate.now()
                moveTaskButton.setOnClickListener { onMoveTapped() }
            }
        }
    }

    /**
     * When the view is detached it returns before reading the event, so the event is not read by
     * this render.
     */
    private fun SingleLiveEvent<String>?.handleError() {
        if (!isAttachedToWindow) return
        this?.get()?.let { errorMessage ->
            Snackbar.make(this@ComposeTaskView, errorMessage, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun onMoveTapped() {
        // The list button's visibility drives both option buttons, so they always show or hide
        // together.
        val newVisibility = when (moveToSomedayListButton.visibility) {
            View.VISIBLE -> View.GONE
            else -> View.VISIBLE
        }
        moveToSomedayListButton.visibility = newVisibility
        moveToAnotherDateButton.visibility = newVisibility
    }

    private fun onMoveToDateTapped() {
        moveToSomedayListButton.visibility = View.GONE
        moveToAnotherDateButton.visibility = View.GONE
        calendarContainer.visibility = View.VISIBLE
        // Only focus is cleared here, whereas the list picker dismisses the keyboard.
        inputField.clearFocus()
    }

    private fun onMoveToListTapped() {
        moveToSomedayListButton.visibility = View.GONE
        moveToAnotherDateButton.visibility = View.GONE
        somedayListsContainer.visibility = View.VISIBLE
        // The list picker reopens scrolled to the top each time.
        somedayLists.scrollToPosition(0)
        inputField.dismissKeyboard()
    }

    private fun onCloseDateWidgetTapped() {
        calendarContainer.visibility = View.GONE
    }

    private fun onCloseSomedayListsTapped() {
        somedayListsContainer.visibility = View.GONE
    }

    /**
     * Called by the calendar adapter; the view model's new state then relabels the move button and
     * marks the date.
     */
    internal fun onDateTapped(date: LocalDate) {
        calendarContainer.visibility = View.GONE
        viewModel.moveSelected(PendingMove.MoveToDate(date))
    }

    internal fun onListTapped(list: SomedayList) {
        somedayListsContainer.visibility = View.GONE
        // The list becomes the pending move, and the next state shows its name on the move button.
        viewModel.moveSelected(PendingMove.MoveToList(list))
    }

    private fun onClearPendingMoveTapped() {
        viewModel.clearPendingMove()
    }

    /**
     * Back is always consumed and cancels straight away, with no confirmation dialog, even when
     * text has been entered.
     */
    override fun onBackPressed(): Boolean {
        viewModel.cancelTapped()
        return true
    }
}
