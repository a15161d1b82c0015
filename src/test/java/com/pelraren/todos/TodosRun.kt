/*
 * Drives the to-dos screen for tests. Constructing it plants a logger for warnings, signs up a
 * fresh account through LoginRepository and sets up a LoggedInActivity, then waits for the to-dos
 * view with an empty list. Its methods find the top view on the activity's scene root, wait on it
 * with AppRun.waitUntil, and act on it through clicks, the editor, direct swipe callbacks, drag
 * listeners and synthetic touch events. swipe waits for pending requests before it calls the
 * callback, and add waits for them after its saves.
 */
package com.pelraren.todos

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelraren.AppRun
import com.pelraren.AppRun.texts
import com.pelraren.LoggedInActivity
import com.pelraren.R
import com.pelraren.compose.ComposeTaskView
import com.pelraren.repo.LoginRepository
import com.pelraren.storage.AccountStorage
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber

/** Signs up a new account through the app's repository and drives LoggedInActivity like a user. */
class TodosRun {
    val activity: LoggedInActivity

    init {
        // Plants a tree only when none exists, so several runs in one process do not print each
        // line twice. Only WARN and above are printed, with any throwable appended.
        if (Timber.treeCount() == 0) Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (priority >= Log.WARN) println("app log: $message ${t ?: ""}")
            }
        })
        // nanoTime in the address gives each run a new account.
        runBlocking { get<LoginRepository>(LoginRepository::class.java).signUp("u${System.nanoTime()}@example.com", "a-good-password") }
        activity = Robolectric.buildActivity(LoggedInActivity::class.java).setup().get()
        // The wait needs a list with no rows, so the new account's day has loaded before a test
        // adds anything.
        AppRun.waitUntil("the to-dos screen") { top() is TodosView && rows().isEmpty() }
    }

    /**
     * The !! throws if no workspace id is stored.
     */
    val workspaceId get() = get<AccountStorage>(AccountStorage::class.java).workspaceId!!

    /** The views on the scene root, the last one on top. */
    fun top(): View = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
        .let { it.getChildAt(it.childCount - 1) }

    inline fun <reified T : View> waitFor(): T {
        // Also requires the top view to be the scene root's only child, so a screen still moving
        // in over the old one does not count.
        AppRun.waitUntil(T::class.java.simpleName) { top() is T && (top().parent as ViewGroup).childCount == 1 }
        return top() as T
    }

    fun list(): RecyclerView = waitFor<TodosView>().findViewById(android.R.id.list)

    /** The to-do texts the list shows. */
    fun rows(): List<String> {
        // Returns a single dash instead of an empty list when the top view has no list, so a wait
        // for no rows is not met on another screen.
        val l = top().findViewById<RecyclerView>(android.R.id.list) ?: return listOf("-")
        // Reads only attached child views, so rows scrolled out of the list are not included.
        return (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(android.R.id.text1).text.toString() }
    }

    /**
     * The description is built once when the wait starts, listing the rows and texts shown then to
     * help read a timeout.
     */
    fun waitForRows(vararg texts: String) = AppRun.waitUntil("rows ${texts.toList()}, shown ${rows()} on ${screenTexts()}") { rows() == texts.toList() }

    /**
     * Finds the attached row whose text matches exactly and throws if none does.
     */
    fun holder(text: String): TodosAdapter.TodoViewHolder = list().let { l ->
        l.getChildViewHolder((0 until l.childCount).map { l.getChildAt(it) }
            .first { it.findViewById<TextView>(android.R.id.text1).text.toString() == text }) as TodosAdapter.TodoViewHolder
    }

    fun click(id: Int) = top().findViewById<View>(id).performClick()

    /** Types [text] in the open editor and taps save. */
    fun save(text: String) {
        val compose = waitFor<ComposeTaskView>()
        compose.findViewById<EditText>(R.id.input).setText(text)
        compose.findViewById<View>(R.id.save_task_button).performClick()
    }

    /** Adds each text through the editor; then waits out the day's reload that follows each save. */
    fun add(vararg texts: String) {
        // Each wait expects the previous rows with the new text appended, so a misplaced or lost
        // row fails it.
        texts.forEach { t ->
            val before = rows()
            click(R.id.add_todo_fab)
            save(t)
            waitForRows(*(before + t).toTypedArray())
        }
        waitForRequests()
    }

    /**
     * A swipe on the row, as the list's ItemTouchHelper reports it, once the requests before it are answered: the
     * handlers of two changes in flight both start from the cached list, and the later one undoes the other.
     */
    fun swipe(text: String, direction: Int) {
        waitForRequests()
        // Calls onSwiped on a new SwipeCallback over the list's adapter, so no gesture or
        // animation is involved.
        SwipeCallback(activity, list().adapter as TodosAdapter).onSwiped(holder(text), direction)
    }

    fun dialog(): AlertDialog {
        // Waits for an AlertDialog that is showing, so an older dialog that has been closed does
        // not count.
        AppRun.waitUntil("dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    fun tapDay(container: View, day: String) {
        // Collects, depth first, every TextView under the view whose text equals the day.
        fun find(v: View): List<TextView> = when (v) {
            is TextView -> listOf(v).filter { it.text.toString() == day }
            is ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it)) }
            else -> emptyList()
        }
        AppRun.waitUntil("day $day in ${container.texts()}") { find(container).isNotEmpty() }
        // Clicks the first match's parent if it has a click listener, otherwise the text view
        // itself.
        find(container).first().let { (it.parent as? View)?.takeIf { p -> p.hasOnClickListeners() } ?: it }.performClick()
    }

    /** A finger pulling the list down by [dy] px. */
    fun pull(dy: Float) {
        val l = list()
        // Every event has zero times and x fixed at 50 px.
        fun ev(action: Int, y: Float) = MotionEvent.obtain(0, 0, action, 50f, y, 0)
        l.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10f))
        // Ten moves in equal steps: with dy 200 the finger goes to y 30, 50 and on to 210, then
        // lifts at 210.
        for (i in 1..10) l.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 10f + dy * i / 10))
        l.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10f + dy))
    }

    fun screenTexts() = top().texts()

    fun waitForRequests() = AppRun.waitForRequests()

    /** Hands a drag event ([action] at [x], [y], carrying [clip]) to the drag listener set on [view]. */
    fun drag(view: View, action: Int, x: Float, y: Float, clip: String) {
        // Looks up DragEvent's static obtain with twelve parameters by reflection, and first
        // throws if there is none.
        val obtain = android.view.DragEvent::class.java.methods.first { it.name == "obtain" && it.parameterCount == 12 }
        val event = obtain.invoke(null, action, x, y, 0f, 0f, 0, null, null,
            android.content.ClipData.newPlainText(clip, clip), null, null, false) as android.view.DragEvent
        // Reads the view's stored OnDragListener through its private fields and calls it directly,
        // bypassing the usual drag dispatch. A view without a listener makes the cast fail.
        val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(view)
        (info.javaClass.getDeclaredField("mOnDragListener").apply { isAccessible = true }.get(info) as View.OnDragListener).onDrag(view, event)
    }

    companion object {
        /**
         * Direction values to pass to swipe, as ItemTouchHelper defines them.
         */
        const val LEFT = ItemTouchHelper.LEFT
        const val RIGHT = ItemTouchHelper.RIGHT
    }
}
