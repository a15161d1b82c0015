package com.pelraren.todos

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import com.pelraren.Analytics
import com.pelraren.R
import com.pelraren.TodosSelection
import com.pelraren.api.model.ListSet
import com.pelraren.api.model.SomedayList
import com.pelraren.api.model.Todo
import com.pelraren.repo.toApiDate
import com.pelraren.storage.FeedbackPrompt
import com.pelraren.storage.YearEndReport
import com.pelraren.todos.DateSliderAdapter.DateViewHolder
import com.pelraren.todos.SelectedList.CalendarSelected
import com.pelraren.todos.SelectedList.SomedaySelected
import com.pelraren.view.BottomNavigationView
import com.pelraren.view.ColorTheme
import com.pelraren.view.DragTarget
import com.pelraren.view.DragTargetListener
import com.pelraren.view.SingleLiveEvent
import com.pelraren.view.TodoNotesView
import com.pelraren.view.calendar.CalendarPagerAdapter
import com.pelraren.view.getMediumDateFormat
import com.pelraren.view.getToolbarDateFormat
import com.pelraren.view.holdScrollPosition

import io.sentry.Sentry

import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.joda.time.LocalDate

import timber.log.Timber

@SuppressLint("ClickableViewAccessibility")
class TodosView(context: AppCompatActivity, initialView: TodosSelection) :
    FrameLayout(context) {
    /**
     * Resolved on first access, which happens in init through initialView. NONE mode adds no
     * locking, so all access has to stay on one thread.
     */
    private val viewModel: TodosViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        TodosViewModelResolver(context, null, null, null)
    )
    private val toolbarDateFormat = getToolbarDateFormat(Locale.getDefault())
    /**
     * Edit, delete and swipe-to-tomorrow lambdas call the view model directly. The remaining
     * callbacks are given this view instead.
     */
    private val adapter = TodosAdapter(
        context = context,
        onTodoDoneToggled = TodoDoneToggledCallback(this),
        onEditTodo = { viewModel.editTapped(it) },
        onDeleteTapped = { viewModel.deleteTapped(it) },
        onDeleteRecurringTodo = DeleteRecurringTodoCallback(this),
        onSwipedToTomorrow = { viewModel.swipedToTomorrow(it) },
        onNotesTapped = ShowNotesViewCallback(this)
    )
    /**
     * While a row is dragged, onMoving only reorders the adapter locally for visual feedback. The
     * view model hears about the move only once, through onMoveComplete with the final position.
     */
    private val dragReorderHelper = DragReorderHelper(
        onMoving = { todoId, position -> adapter.repositionItem(todoId, position) },
        onMoveComplete = { item, position ->
            viewModel.todoRepositioned(
                item,
                position
            )
        }
    )

    /**
     * Kept as a field because renderState reads its first and last visible positions to decide
     * whether the date slider needs to scroll.
     */
    private val dateLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val dateAdapter = DateSliderAdapter(dateTapped = DateTappedCallback(this))
    private val calendarPagerAdapter = CalendarPagerAdapter(dateTapped = DateTappedWithScrollCallback(this))
    private val somedayListVerticalAdapter = SomedayListsAdapter(
        onListSelected = ListSelectedCallback(this),
        onAddListSelected = AddListSelectedCallback(this),
        onEditListSelected = EditListSelectedCallback(this),
        onDeleteListSelected = DeleteListSelectedCallback(this)
    )
    /**
     * Loaded once and shared. setDragPreviewColor recolours this same instance in place, and
     * setDragHoverText reassigns it after a someday hover has swapped in the grey resource. The !!
     * throws during construction if the drawable cannot be loaded.
     */
    private val dragPreviewBackground =
        ResourcesCompat.getDrawable(resources, R.drawable.drag_preview_background_red, null)!!
    /**
     * Holds the timer that hides the drag-success label. While it is active, hovers that report no
     * target are ignored, so the success message stays visible.
     */
    private var dragSuccessJob: Job? = null
    private val feedbackPrompt: FeedbackPrompt by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        FeedbackPromptResolver(context, null, null)
    )
    /**
     * First used in init to decide whether the year-end banner is shown.
     */
    private val yearEndReport: YearEndReport by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        YearEndReportResolver(context, null, null)
    )

    /**
     * The setter forwards each new value to the touch listener. The initial empty string is
     * written straight to the backing field without running the setter. renderState sets the tag
     * to "cal" or "someday".
     */
    private var analyticsTag: String = ""
        set(value) {
            field = value
            recyclerViewTouchListener.analyticsTag = value
        }
    /**
     * Declared after analyticsTag so it is built with the current tag value; later changes reach
     * it only through the setter above.
     */
    private val recyclerViewTouchListener =
        TodosRecyclerViewTouchListener(analyticsTag, OpenComposeViewCallback(this))

    /**
     * These views have no initializer and are each assigned exactly once in init, after the layout
     * has been inflated.
     */
    private val toolbar: Toolbar
    private val toolbarText: TextView
    private val syncBanner: View
    private val flyingCatsOverlay: FlyingCatsOverlay
    private val addTodoFab: FloatingActionButton
    private val dragPreviewLabel: TextView
    private val recyclerView: RecyclerView
    private val todosLayoutManager: LinearLayoutManager
    private val somedayContainer: CoordinatorLayout
    private val somedayBottomSheetBehavior: BottomSheetBehavior<*>
    private val somedayVerticalList: RecyclerView
    private val addListFab: FloatingActionButton
    private val bottomNavigation: BottomNavigationView
    private val dateRecyclerView: RecyclerView
    private val calendarContainer: CoordinatorLayout
    private val calendarBottomSheetBehavior: BottomSheetBehavior<*>
    private val calendarPager: ViewPager2
    private val yearEndReviewBanner: View

    private val todoNotesView: TodoNotesView
    /**
     * A date the next calendar render must centre in the slider even if it is already on screen.
     * The today button and onDateTappedWithScroll set it; renderState clears it once it has
     * scrolled.
     */
    private var datePendingSelection: LocalDate? = null

    /**
     * Order matters here: the layout has to be inflated before any findViewById call, and the view
     * model receives the initial selection before the state observer is attached at the end.
     */
    init {
        // With clipping turned off, children such as overlays and animated buttons can draw past
        // their own bounds and past the padding.
        clipChildren = false
        clipToPadding = false

        // Inflates the layout and attaches its root directly under this FrameLayout.
        inflate(context, R.layout.todos, this)

        viewModel.initialView(initialView)

        toolbar = findViewById(R.id.toolbar)
        toolbarText = findViewById(R.id.toolbar_title)
        syncBanner = findViewById(R.id.sync_banner)
        flyingCatsOverlay = findViewById(R.id.flying_cats)
        addTodoFab = findViewById<FloatingActionButton>(R.id.add_todo_fab).apply {
            setOnClickListener { viewModel.newTodoTapped(false) }
        }
        dragPreviewLabel = findViewById(R.id.drag_preview_label)

        recyclerView = findViewById(android.R.id.list)
        todosLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = todosLayoutManager
        recyclerView.adapter = adapter
        val dividerDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.todos_divider, null)!!
        recyclerView.addItemDecoration(
            ContinuingDividerItemDecoration(
                context,
                dividerDrawable
            )
        )
        setUpOverscroll(
            resources,
            recyclerView,
            dragReorderHelper,
            findViewById(R.id.overscroll_view)
        ) { viewModel.newTodoTapped(true) }
        recyclerView.addOnItemTouchListener(recyclerViewTouchListener)
        // Turning off change animations means a changed row is rebound in place rather than
        // cross-faded.
        recyclerView.itemAnimator = DefaultItemAnimator().apply {
            supportsChangeAnimations = false
        }
        ItemTouchHelper(SwipeCallback(context, adapter)).attachToRecyclerView(recyclerView)
        // Registered on the whole view with the list and the reorder helper, so a drag that leaves
        // the list and comes back can still be tracked.
        this.setOnDragListener(DragReenterHelper(recyclerView, dragReorderHelper))

        somedayContainer = findViewById(R.id.someday_container)
        // The casts throw ClassCastException if the sheet is not a direct CoordinatorLayout child
        // that has a BottomSheetBehavior.
        somedayBottomSheetBehavior = (findViewById<LinearLayout>(R.id.someday_bottom_sheet).layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        // With skipCollapsed set, the someday sheet moves only between expanded and hidden, which
        // matches the two states showHideSomedayBottomSheet sets.
        somedayBottomSheetBehavior.skipCollapsed = true
        setBottomSheetListener(
            somedayBottomSheetBehavior,
            SomedayExpandedCallback(viewModel),
            SomedayCollapsedCallback(viewModel)
        )
        somedayVerticalList = findViewById<RecyclerView>(R.id.someday_lists).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = somedayListVerticalAdapter
            ItemTouchHelper(SwipeListsCallback(context, somedayListVerticalAdapter)).attachToRecyclerView(this)
        }
        addListFab = findViewById<FloatingActionButton>(R.id.add_list_fab).apply {
            setOnClickListener { viewModel.addListTapped() }
        }
        // The today button sets the pending date before calling todayTapped, so the render that
        // follows centres today in the slider even when today is already visible.
        bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation).apply {
            todayButton.setOnClickListener {
                datePendingSelection = LocalDate.now()
                viewModel.todayTapped()
            }
            somedayButton.setOnClickListener {
                viewModel.somedayTapped()
            }
            settingsButton.setOnClickListener {
                viewModel.settingsTapped()
            }
        }

        dateRecyclerView = findViewById(R.id.date_slider)
        dateRecyclerView.layoutManager = dateLayoutManager
        dateRecyclerView.adapter = dateAdapter
        dateRecyclerView.setOnDragListener(
            DragTargetListener(
                dateRecyclerView,
                object : DragTarget {
                    // When the hover is not over a DateViewHolder, or the holder has no date, the
                    // chain yields null. The let is not null-safe, so that null is passed on and
                    // setDragHoverText hides the label.
                    override fun onHover(viewHolder: ViewHolder?) {
                        (viewHolder as? DateViewHolder)
                            ?.date
                            ?.toString(getMediumDateFormat(Locale.getDefault()))
                            .let { setDragHoverText(it, false) }
                    }

                    // The !! assumes every holder in the slider has a date. The success check is
                    // shown only when the view model reports that the drop was accepted.
                    override fun dropOnViewHolder(todoId: Long, viewHolder: ViewHolder) {
                        val date = (viewHolder as DateViewHolder).date!!
                        if (viewModel.itemDroppedOntoDay(todoId, date)) {
                            showDragPreviewCheck()
                        }
                    }
                }
            )
        )

        calendarContainer = findViewById(R.id.calendar_container)
        // skipCollapsed is not set on this sheet, so it can rest collapsed;
        // showHideCalendarBottomSheet moves it between collapsed and expanded.
        calendarBottomSheetBehavior = (findViewById<LinearLayout>(R.id.calendar_bottom_sheet).layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        setBottomSheetListener(
            calendarBottomSheetBehavior,
            CalendarExpandedCallback(viewModel),
            CalendarCollapsedCallback(viewModel)
        )

        calendarPager = findViewById<ViewPager2>(R.id.calendar_pager).apply {
            adapter = calendarPagerAdapter
            setUpViewPagerHeightAdjustment(this)
        }

        yearEndReviewBanner = findViewById<View>(R.id.year_end_review_banner).apply {
            // Whether the banner shows is decided only once, at construction; the two buttons
            // below can hide it later but never show it again.
            visibility = if (yearEndReport.shouldShow()) VISIBLE else GONE
        }

        todoNotesView = findViewById<TodoNotesView>(R.id.todo_notes_view).apply {
            visibility = GONE
        }


        findViewById<TextView>(R.id.not_right_now).let {
            // OR-ing in the flag keeps any paint flags the text already has and adds an underline.
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            it.setOnClickListener {
                yearEndReport.userTappedDismiss()
                yearEndReviewBanner.visibility = GONE
            }
        }
        findViewById<Button>(R.id.lets_go).let {
            it.setOnClickListener {
                // The dismissal is recorded before the page is opened and the banner is hidden.
                yearEndReport.userTappedDismiss()
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://listwise.example/year-in-review/2022")
                    )
                )
                yearEndReviewBanner.visibility = GONE
            }
        }
        // Both streams are observed with the activity as owner; state updates go to the render
        // callback and error events to the error callback.
        viewModel.state.observe(
            context,
            TodosViewFunctionObserver(RenderStateCallback(this))
        )
        viewModel.errors().observe(
            context,
            TodosViewFunctionObserver(HandleErrorCallback(this))
        )
    }

    internal fun onTodoDoneToggled(todo: Todo, view: View, areAllOtherTodosDone: Boolean) {
        if (!todo.done) {
            // if the user is marking the todo as done, launch flying cats animation
            flyingCatsOverlay.initiateCat(view, areAllOtherTodosDone)
            if (todo.currentDate == LocalDate.now().toApiDate()) {
                if (areAllOtherTodosDone) {
                    feedbackPrompt.userCompletedAllTodosToday()
                } else if (!areAllOtherTodosDone) {
                    feedbackPrompt.userCompletedTodayTodo()
                }
                if (feedbackPrompt.shouldShowPrompt()) {
                    showInternalFeedbackPrompt()
                }
            }
        }
        viewModel.todoDoneToggled(todo)
    }

    /**
     * Yes records the agreement, logs the event and opens the system review sheet. No records the
     * decline. Either way, feedbackPrompt keeps track of the user's answer.
     */
    private fun showInternalFeedbackPrompt() {
        AlertDialog.Builder(context, R.style.AlertDialog_Overlay)
            .setMessage("Enjoying Listwise? Help us continue to grow by rating the app!")
            .setPositiveButton("Rate the app") { _, _ ->
                feedbackPrompt.userAgreedToProvideFeedback()
                Analytics.logEvent("Tapped Yes (like TxDx)")
                showSystemFeedbackSheet()
            }
            .setNegativeButton("No thanks") { _, _ ->
                Analytics.logEvent("Tapped No (Don't like TxDx)")
                feedbackPrompt.userDeclinedToProvideFeedback()
            }
            .show()
    }

    /**
     * Asks the Play review API for review info without blocking. Only when that succeeds is the
     * review flow launched. The result of the flow is only logged as a breadcrumb, since it does
     * not say whether a review was left.
     */
    private fun showSystemFeedbackSheet() {
        Timber.d("showing system feedback sheet")
        Sentry.addBreadcrumb("showing system feedback sheet")
        val reviewManager = ReviewManagerFactory.create(context)
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                Sentry.addBreadcrumb("reviewInfo: $reviewInfo")
                reviewInfo?.let {
                    // The cast holds because the context this view was built with is the
                    // AppCompatActivity passed to the constructor.
                    val flow = reviewManager.launchReviewFlow(context as AppCompatActivity, it)
                    flow.addOnCompleteListener { result ->
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                        Sentry.addBreadcrumb("review flow completed: $result")
                    }
                } ?:
                // we're supposed to check isSuccessful==false before calling task.result, implying this
                // shouldn't happen, but "result" is typed as nullable, so checking just in case.
                Sentry.captureException(IllegalArgumentException("requestReviewFlow isSuccessful==true but result==null"))
            } else {
                // There was some problem, continue regardless of the result.
                Sentry.addBreadcrumb("review task ancelled? ${task.isCanceled}")
                // When the task carries no exception, a substitute is created so that Sentry
                // always receives something to report.
                Sentry.captureException(
                    task.exception
                        ?: IllegalArgumentException("requestReviewFlow isSuccessful==false but exception==null")
                )
                Timber.e(task.exception, "exception requesting review flow")
            }
        }
    }

    internal fun onDeleteRecurringTodo(todo: Todo) {
        AlertDialog.Builder(context, R.style.AlertDialog_Overlay)
            .setMessage(R.string.recurring_todo_deletion_prompt)
            .setPositiveButton(R.string.delete_this_instance) { _, _ ->
                viewModel.deleteTapped(todo)
            }
            .setNegativeButton(R.string.delete_all_instances) { _, _ ->
                viewModel.deleteRecurringTodoTapped(todo)
            }
            .show()
    }

    /**
     * Setting the pending date makes the next render centre this day in the slider and the
     * calendar pager even when it is already visible.
     */
    internal fun onDateTappedWithScroll(date: LocalDate) {
        datePendingSelection = date
        onDateTapped(date)
    }

    /**
     * The calendar sheet is collapsed before the view model hears about the tap, so the sheet
     * closes whatever state comes back.
     */
    internal fun onDateTapped(date: LocalDate) {
        calendarBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        viewModel.dateTapped(date)
    }

    internal fun onListSelected(list: SomedayList) {
        viewModel.listTapped(list)
    }

    internal fun onAddListSelected() {
        viewModel.addListTapped()
    }

    internal fun onEditListSelected(list: SomedayList) {
        viewModel.editListSelected(list)
    }

    internal fun onDeleteListSelected(list: SomedayList, workspaceDetail: ListSet) {
        viewModel.deleteListSelected(list, workspaceDetail)
    }

    internal fun openComposeView() {
        viewModel.newTodoTapped(isTop = false)
    }

    /**
     * If a target is given while the success job runs, the job is cancelled and the new target is
     * shown. If null is given while the job runs, the method returns early so the success label
     * stays. With no job running, null hides the label and a name shows it.
     */
    private fun setDragHoverText(target: String?, isSomeday: Boolean) {
        // if we're hovering over a target while there's a "drag successful" job active,
        // disable the current job and show the new target
        if (target != null && dragSuccessJob?.isActive == true) {
            dragSuccessJob?.cancel()
        } else if (dragSuccessJob?.isActive == true) {
            // otherwise, if the current job is still active, ignore
            return
        }

        if (target == null) {
            dragPreviewLabel.visibility = GONE
        } else {
            dragPreviewLabel.visibility = VISIBLE
            dragPreviewLabel.text = resources.getString(R.string.drag_preview_format, target)
        }
        // The background is set again on every call, because a someday hover replaces it with the
        // grey resource and the shared coloured drawable has to be put back afterwards.
        if (isSomeday) {
            dragPreviewLabel.setBackgroundResource(R.drawable.drag_preview_background_grey)
        } else {
            dragPreviewLabel.background = dragPreviewBackground
        }
    }

    /**
     * Shows the success text and starts a 2000 ms main-thread timer. When the timer ends, the
     * label is hidden through the label's own message queue. setDragHoverText checks this job so
     * that plain hovers do not cut the message short.
     */
    private fun showDragPreviewCheck() {
        dragPreviewLabel.visibility = VISIBLE
        dragPreviewLabel.setText(R.string.drag_success)
        dragSuccessJob = CoroutineScope(Dispatchers.Main).launch {
            delay(2000)
            dragPreviewLabel.post { dragPreviewLabel.visibility = GONE }
        }
    }

    /**
     * Redraws everything from one state. The colour theme is set before the items, and the items
     * are replaced inside holdScrollPosition so the list keeps its scroll offset across updates.
     */
    internal fun renderState(state: TodosState) {
        Timber.d("renderState: $state")
        adapter.setColorTheme(state.selectedWorkspace.colorTheme, resources)
        holdScrollPosition(recyclerView, todosLayoutManager) {
            adapter.setItems(state.todos)
        }

        somedayListVerticalAdapter.setData(state.listSets)
        // The colour depends on whether the number of list sets is even or odd: an even count,
        // zero included, uses the _odd resource, and an odd count uses the _even one. For example,
        // 3 sets gives 3 % 2 = 1, which picks someday_list_background_even. A size is never
        // negative, so only 0 and 1 can occur.
        somedayVerticalList.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                when (state.listSets.size % 2) {
                    0 -> R.color.someday_list_background_odd
                    1 -> R.color.someday_list_background_even
                    else -> error("oh no, math is broken!")
                },
                null
            )
        )

        flyingCatsOverlay.includeFun = state.selectedWorkspace.includeFun
        setDragPreviewColor(state.selectedWorkspace.colorTheme.topBarBg)
        setAccentColor(state.selectedWorkspace.colorTheme)
        when (val selectedList = state.selectedList) {
            is CalendarSelected -> {
                analyticsTag = "cal"
                toolbarText.text = state.selectedDate.toString(toolbarDateFormat)
                // Clears the title listener, because in someday mode a tap on the title opens
                // editing for the current list.
                toolbarText.setOnClickListener(null)
                dateAdapter.selectedDate = state.selectedDate
                dateAdapter.colorTheme = state.selectedWorkspace.colorTheme
                calendarPagerAdapter.selectedDate = state.selectedDate
                calendarPagerAdapter.colorTheme = state.selectedWorkspace.colorTheme
                val dateIndex = dateAdapter.getIndex(dateAdapter.selectedDate)
                // jump when the slider is hidden or the selected day is far from the visible range
                val jumpTo = !(calendarContainer.visibility != GONE &&
                        abs(
                            (dateLayoutManager.findFirstVisibleItemPosition() + dateLayoutManager.findLastVisibleItemPosition()) / 2 - dateIndex
                        ) <= 10)
                // Scrolling is needed when the selected date is the pending date or its index lies
                // outside the visible positions. With 20 to 26 on screen, index 24 and no pending
                // date gives scrollTo false.
                val scrollTo = !(state.selectedDate != datePendingSelection &&
                        dateLayoutManager.findFirstVisibleItemPosition() <= dateIndex
                        && dateLayoutManager.findLastVisibleItemPosition() >= dateIndex)
                // Both branches centre the slider and move the calendar pager to the selected
                // month without animation, then clear the pending date. If neither applies, the
                // slider stays wherever the user left it.
                when {
                    jumpTo -> {
                        /* scroll such that the focused day is centered,
                         * also select the correct day in the calendar widget */
                        dateLayoutManager.scrollToPositionWithCentering(dateRecyclerView, dateIndex)
                        calendarPager.setCurrentItem(
                            calendarPagerAdapter.getIndex(state.selectedDate),
                            false
                        )
                        datePendingSelection = null
                    }
                    scrollTo && dateIndex != RecyclerView.NO_POSITION -> {
                        dateLayoutManager.scrollToPositionWithCentering(dateRecyclerView, dateIndex)
                        calendarPager.setCurrentItem(
                            calendarPagerAdapter.getIndex(state.selectedDate),
                            false
                        )
                        datePendingSelection = null
                    }
                    else -> {}
                }
                bottomNavigation.setSelection(BottomNavigationView.BottomNavSelection.Today)
                moveFab(R.dimen.fab_translation_calendar)
                showHideCalendarBottomSheet(
                    selectedList.calendarExpanded,
                    calendarBottomSheetBehavior
                )
                // The add button is hidden while the calendar sheet is expanded.
                addTodoFab.visibility = if (selectedList.calendarExpanded) GONE else VISIBLE
                calendarContainer.visibility = VISIBLE
                somedayContainer.visibility = GONE
                recyclerView.setBottomMargin(resources.getDimensionPixelSize(R.dimen.date_slider_item_height))
                addListFab.visibility = GONE
                // The someday sheet is hidden outright, because with skipCollapsed it has no
                // collapsed state to fall back to.
                somedayBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            is SomedaySelected -> {
                analyticsTag = "someday"
                // Looks up the selected list by id across all lists. When no list matches, the
                // title is empty.
                val selectedListSet =
                    state.allLists().firstOrNull { it.id == state.selectedListId }
                toolbarText.text = selectedListSet?.name ?: ""
                // The listener holds on to the list found in this render. If nothing was found,
                // the tap does nothing.
                toolbarText.setOnClickListener {
                    // The tap does nothing when the selected list was not found; an empty title
                    // here means the lookup returned null.
                    selectedListSet?.let { viewModel.onEditListTapped(it) }
                }
                bottomNavigation.setSelection(BottomNavigationView.BottomNavSelection.Someday)
                moveFab(R.dimen.fab_translation_someday)
                showHideSomedayBottomSheet(selectedList.showFullList, somedayBottomSheetBehavior)
                addTodoFab.visibility = if (selectedList.showFullList) GONE else VISIBLE
                calendarContainer.visibility = GONE
                somedayContainer.visibility = VISIBLE
                recyclerView.setBottomMargin(0)
                addListFab.visibility = if (selectedList.showFullList) VISIBLE else GONE
                // When switching to someday, the calendar sheet is collapsed so the next calendar
                // render starts from a known state.
                calendarBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        syncBanner.visibility = if (state.showSyncBanner) VISIBLE else GONE
        // Pending errors are checked on every render as well as through the separate errors
        // stream.
        handleError(state.error)
    }

    /**
     * puts the fab where it needs to be;
     * @param translationResId a dimen of the translation amount
     */
    private fun moveFab(@DimenRes translationResId: Int) {
        // getDimension returns pixels. The 100 ms animation starts only when the target differs
        // from the current translation, so repeated renders in the same mode do not restart it.
        val translation = resources.getDimension(translationResId)
        if (translation != addTodoFab.translationY) {
            addTodoFab.animate()
                .setDuration(100)
                .translationY(translation)
                .start()
        }
    }

    internal fun showNotesView(todo: Todo) {
        todoNotesView.showNotesFor(todo)
    }

    /**
     * Only changes between collapsed and expanded are made. A sheet that is dragging or settling
     * is left alone: for example, expanded=true while the sheet is dragging does nothing.
     */
    private fun showHideCalendarBottomSheet(
        expanded: Boolean,
        calendarBottomSheetBehavior: BottomSheetBehavior<*>
    ) {
        if (expanded && calendarBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            calendarBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else if (!expanded && calendarBottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            calendarBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Unlike the calendar version, any state other than expanded is pushed to expanded when
     * needed, and any state other than hidden is pushed to hidden.
     */
    private fun showHideSomedayBottomSheet(
        expanded: Boolean,
        bottomSheetBehavior: BottomSheetBehavior<*>
    ) {
        if (expanded && bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else if (!expanded && bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun setBottomSheetListener(
        bottomSheetBehavior: BottomSheetBehavior<*>,
        onExpanded: () -> Unit,
        onCollapsed: () -> Unit
    ) {
        // onCollapsed is passed first and onExpanded second, the reverse of the order of this
        // method's own parameters.
        bottomSheetBehavior.addBottomSheetCallback(
            BottomSheetExpandCollapseCallback(
                onCollapsed,
                onExpanded
            )
        )
    }

    /**
     * Recolours the shared drawable in place, so the label picks up the colour wherever that
     * drawable is in use. Drawable types not matched here keep their colour.
     */
    private fun setDragPreviewColor(@ColorInt color: Int) {
        when (val bg = dragPreviewBackground) {
            is ShapeDrawable -> bg.paint.setColor(color)
            is GradientDrawable -> bg.setColor(color)
            is ColorDrawable -> bg.color = color
        }
    }

    private fun setAccentColor(accent: ColorTheme) {
        bottomNavigation.setColorTheme(accent)
        dateRecyclerView.setBackgroundColor(accent.topBarBg)
        calendarPager.setBackgroundColor(accent.topBarBg)
        (context as? AppCompatActivity)?.window?.navigationBarColor = accent.botBarBg
        (
                (
                        ((yearEndReviewBanner.background as? LayerDrawable)
                            ?.getDrawable(1) as? InsetDrawable)?.
                    drawable as? GradientDrawable))
            ?.setColor(accent.botBarBg)
        // Both buttons use the same pair: the top-bar colour for the background and the text
        // colour for the icon.
        addTodoFab.imageTintList = ColorStateList.valueOf(accent.textAndCircle)
        addTodoFab.backgroundTintList = ColorStateList.valueOf(accent.topBarBg)
        addListFab.imageTintList = ColorStateList.valueOf(accent.textAndCircle)
        addListFab.backgroundTintList = ColorStateList.valueOf(accent.topBarBg)
    }

    /**
     * Returns early when the view is not in a window, because Snackbar.make looks through this
     * view's ancestors for a parent to attach to. Before the message appears, the adapter's swipe
     * state is reset.
     */
    internal fun handleError(error: SingleLiveEvent<String>?) {
        if (!isAttachedToWindow) return
        error?.get()?.let {
            adapter.resetSwipes()
            Snackbar
                .make(this, it, Snackbar.LENGTH_SHORT)
                .show()
        }
    }
}
