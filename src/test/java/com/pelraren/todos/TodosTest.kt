package com.pelraren.todos

import android.content.DialogInterface
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelraren.AppRun
import com.pelraren.AppRun.texts
import com.pelraren.R
import com.pelraren.SignedIn
import com.pelraren.compose.ComposeTaskView
import com.pelraren.settings.SettingsView
import com.pelraren.todos.TodosRun.Companion.LEFT
import com.pelraren.todos.TodosRun.Companion.RIGHT
import org.joda.time.LocalDate
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 8's jobs, driven on LoggedInActivity against the to-do stand-in. */
@RunWith(RobolectricTestRunner::class)
class TodosTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() { AppRun.server }
    }

    private val today = LocalDate.now()
    private fun md(d: LocalDate) = "${d.monthOfYear}/${d.dayOfMonth}"

    private fun sliderDays(run: TodosRun): List<String> = run.top().findViewById<RecyclerView>(R.id.date_slider)
        .let { s -> (0 until s.childCount).map { s.getChildAt(it).texts().first() } }

    /** C1, C2, C3, D: to-dos on two days; slider, month grid and Today pick the day; the slider centres it. */
    @Test fun daysAreShownAndPicked() {
        val run = TodosRun()
        run.add("buy milk", "call mom")
        val slider = run.top().findViewById<RecyclerView>(R.id.date_slider)
        run.tapDay(slider, md(today.plusDays(1)))
        run.waitForRows()
        run.add("dentist")
        run.tapDay(run.top().findViewById(R.id.calendar_pager), today.toString("dd"))
        run.waitForRows("buy milk", "call mom")
        run.tapDay(run.top().findViewById(R.id.date_slider), md(today.plusDays(1)))
        run.waitForRows("dentist")
        run.click(R.id.today_button)
        run.waitForRows("buy milk", "call mom")
        AppRun.waitUntil("slider centred on today: ${sliderDays(run)}") {
            sliderDays(run).let { it.size % 2 == 1 && it[it.size / 2] == md(today) }
        }
        assertTrue(run.screenTexts().contains(today.toString("EEEE, MMMM d")))
    }

    /** C3: Today from Someday opens the calendar on today, not on the day picked before. */
    @Test fun todayFromSomedayShowsToday() {
        val run = TodosRun()
        run.add("tea")
        run.tapDay(run.top().findViewById(R.id.date_slider), md(today.plusDays(1)))
        run.waitForRows()
        run.click(R.id.someday_button)
        run.click(R.id.today_button)
        run.waitForRows("tea")
        assertTrue(run.screenTexts().contains(today.toString("EEEE, MMMM d")))
    }

    /** C4: pulling the list down past the max opens the editor for the top. */
    @Test fun pullDownAddsAtTheTop() {
        val run = TodosRun()
        run.add("second")
        run.pull(400f)
        run.save("first")
        run.waitForRows("first", "second")
    }

    /** C6, C11: a repeating to-do shows on each day; delete one instance, then all. */
    @Test fun repeatingTodosAndTheirDeletion() {
        val run = TodosRun()
        run.add("stretch every day", "tea")
        assertEquals(View.VISIBLE, run.holder("stretch every day").itemView.findViewById<View>(R.id.recurring_icon).visibility)
        run.swipe("stretch every day", LEFT)
        run.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitForRows("tea")
        run.tapDay(run.top().findViewById(R.id.date_slider), md(today.plusDays(1)))
        run.waitForRows("stretch every day")
        run.swipe("stretch every day", LEFT)
        run.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        run.waitForRows()
        run.tapDay(run.top().findViewById(R.id.date_slider), md(today.plusDays(2)))
        AppRun.waitUntil("day 3 loaded") { run.rows().isEmpty() }
    }

    /** C7, D: edit a to-do's text; cancel asks first; a blank save just closes the editor. */
    @Test fun editCancelAndBlankSave() {
        val run = TodosRun()
        run.add("buy mlk", "call mom")
        run.holder("buy mlk").itemView.findViewById<View>(android.R.id.text1).performClick()
        run.save("buy milk")
        run.waitForRows("buy milk", "call mom")

        run.click(R.id.add_todo_fab)
        val compose = run.waitFor<ComposeTaskView>()
        compose.findViewById<TextView>(R.id.input).text = "never mind"
        compose.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.cancel_task, 0)
        run.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitForRows("buy milk", "call mom")

        run.click(R.id.add_todo_fab)
        run.save("")
        run.waitForRows("buy milk", "call mom")
    }

    /** C8: the editor moves a to-do to another day and to a someday list. */
    @Test fun moveFromTheEditor() {
        val run = TodosRun()
        val sets = "${SignedIn.workspace()}/list_sets"
        val setId = JSONObject(SignedIn.otherDevice("GET", sets)).getJSONArray("list_sets").getJSONObject(0).getLong("id")
        val later = JSONObject(SignedIn.otherDevice("POST", "$sets/$setId/lists", """{"name":"Later"}""")).getJSONObject("list").getLong("id")
        run.add("pay rent", "water plants")
        run.holder("pay rent").itemView.findViewById<View>(android.R.id.text1).performClick()
        val compose = run.waitFor<ComposeTaskView>()
        compose.findViewById<View>(R.id.move_task_button).performClick()
        compose.findViewById<View>(R.id.move_to_another_date).performClick()
        run.tapDay(compose.findViewById(R.id.calendar_pager), today.plusDays(2).toString("dd"))
        run.save("pay rent")
        run.waitForRows("water plants")
        run.tapDay(run.top().findViewById(R.id.date_slider), md(today.plusDays(2)))
        run.waitForRows("pay rent")

        run.holder("pay rent").itemView.findViewById<View>(android.R.id.text1).performClick()
        val compose2 = run.waitFor<ComposeTaskView>()
        // A list that another device removes before the save: the text saves, the move fails, and moving elsewhere saves.
        val lists = compose2.findViewById<RecyclerView>(R.id.someday_lists)
        for (list in listOf("Later", "Someday")) {
            compose2.findViewById<View>(R.id.move_task_button).performClick()
            compose2.findViewById<View>(R.id.move_to_someday_list).performClick()
            AppRun.waitUntil("lists") { lists.texts().contains(list) }
            run.tapDay(lists, list)
            if (list == "Later") SignedIn.otherDevice("DELETE", "$sets/$setId/lists/$later")
            run.save("pay rent")
            if (list == "Later") run.waitForRequests()
        }
        run.waitForRows()
        run.click(R.id.someday_button)
        run.tapDay(run.top().findViewById(R.id.someday_lists), "Someday")
        run.waitForRows("pay rent")
    }

    /** C9, C26: done and undone; finishing all of today's to-dos shows the rate-the-app prompt. */
    @Test fun doneUndoneAndTheRatePrompt() {
        val run = TodosRun()
        run.add("one", "two")
        run.holder("one").itemView.findViewById<CheckBox>(android.R.id.checkbox).performClick()
        // The new account's workspace has fun on: a cat flies.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(run.top().findViewById<FlyingCatsOverlay>(R.id.flying_cats).childCount > 0)
        // Each tap shows at once; the server's answer to an earlier tap, landing later, would put the row back.
        run.waitForRequests()
        AppRun.waitUntil("one done") { run.holder("one").itemView.findViewById<CheckBox>(android.R.id.checkbox).isChecked }
        run.holder("one").itemView.findViewById<CheckBox>(android.R.id.checkbox).performClick()
        run.waitForRequests()
        AppRun.waitUntil("one undone") { !run.holder("one").itemView.findViewById<CheckBox>(android.R.id.checkbox).isChecked }
        run.holder("one").itemView.findViewById<CheckBox>(android.R.id.checkbox).performClick()
        // The prompt opens only if the list has every other to-do done when "two" is tapped.
        run.waitForRequests()
        AppRun.waitUntil("one done") { run.holder("one").itemView.findViewById<CheckBox>(android.R.id.checkbox).isChecked }
        run.holder("two").itemView.findViewById<CheckBox>(android.R.id.checkbox).performClick()
        val prompt = run.dialog()
        assertTrue(prompt.window!!.decorView.texts().contains("Rate the app"))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.waitUntil("both done") { listOf("one", "two").all { run.holder(it).itemView.findViewById<CheckBox>(android.R.id.checkbox).isChecked } }
    }

    /** C10, C12: delete with a left swipe; a right swipe moves to tomorrow. */
    @Test fun deleteAndSwipeToTomorrow() {
        val run = TodosRun()
        run.add("a", "b", "c")
        run.swipe("b", LEFT)
        run.waitForRows("a", "c")
        run.swipe("c", RIGHT)
        run.waitForRows("a")
        run.tapDay(run.top().findViewById(R.id.date_slider), md(today.plusDays(1)))
        run.waitForRows("c")
    }

    /** C13, C14: drag to reorder; drop on another day of the slider. */
    @Test fun reorderAndDropOnADay() {
        val run = TodosRun()
        run.add("a", "b", "c")
        val list = run.list()
        val drag = run.top().javaClass.getDeclaredField("dragReorderHelper").apply { isAccessible = true }.get(run.top()) as DragReorderHelper
        drag.onMove(list, run.holder("c"), run.holder("a"))
        drag.clearView(list, run.holder("c"))
        run.waitForRows("c", "a", "b")
        // The next action waits for the server's answer (the repository updates its cache from it).
        val repo = org.koin.java.KoinJavaComponent.get<com.pelraren.repo.PelraRenRepository>(com.pelraren.repo.PelraRenRepository::class.java)
        AppRun.waitUntil("reorder saved") { repo.getTodos(today).value?.map { it.text } == listOf("c", "a", "b") }
        // A reload still in flight (the widget's) would land after the drop and put "a" back.
        run.waitForRequests()
        val slider = run.top().findViewById<RecyclerView>(R.id.date_slider)
        val target = (0 until slider.childCount).map { slider.getChildAt(it) }.first { it.texts().first() == md(today.plusDays(1)) }
        run.drag(slider, DragEvent.ACTION_DROP, target.left + 2f, target.top + 2f, run.holder("a").todo!!.id.toString())
        run.waitForRows("c", "b")
        run.tapDay(slider, md(today.plusDays(1)))
        run.waitForRows("a")
    }

    /** C16: a to-do dragged out of the list and dropped back over the middle of the first row goes to the top. */
    @Test fun dragBackIntoTheList() {
        val run = TodosRun()
        run.add("a", "b", "c")
        run.waitForRequests()
        val todos = run.top()
        val drag = todos.javaClass.getDeclaredField("dragReorderHelper").apply { isAccessible = true }.get(todos) as DragReorderHelper
        drag.getDragDirs(run.list(), run.holder("c"))
        // The drop lands on the to-dos screen, below its toolbar: the point is in the screen's space.
        val first = run.holder("a").itemView
        val at = android.graphics.Rect(0, 0, first.width, first.height).also { (todos as ViewGroup).offsetDescendantRectToMyCoords(first, it) }
        run.drag(todos, DragEvent.ACTION_DROP, at.exactCenterX(), at.exactCenterY(), run.holder("c").todo!!.id.toString())
        val repo = org.koin.java.KoinJavaComponent.get<com.pelraren.repo.PelraRenRepository>(com.pelraren.repo.PelraRenRepository::class.java)
        AppRun.waitUntil("c saved at the top") { repo.getTodos(today).value?.map { it.text } == listOf("c", "a", "b") }
    }

    /** A7 after D: once the editor has come and gone, a failed load still shows its snackbar on the to-dos screen. */
    @Test fun failedLoadAfterTheEditorShowsItsSnackbar() {
        val run = TodosRun()
        run.add("tea")
        run.waitFor<TodosView>()
        run.waitForRequests()
        AppRun.server.setMinAppBuild(Int.MAX_VALUE)
        try {
            run.click(R.id.today_button)
            AppRun.waitUntil("the snackbar") {
                run.activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() ==
                    run.activity.getString(R.string.list_update_error)
            }
        } finally {
            AppRun.server.setMinAppBuild(0)
        }
    }

    /** C17, C18: a to-do with a link has notes; markdown shows as styled text. */
    @Test fun notesAndMarkdown() {
        val run = TodosRun()
        run.add("read https://example.com/post")
        run.click(R.id.add_todo_fab)
        run.save("**big** _news_")
        AppRun.waitUntil("styled") { run.rows() == listOf("read https://example.com/post", "big news") }
        val notes = run.holder("read https://example.com/post").itemView.findViewById<View>(R.id.notes_icon)
        assertEquals(View.VISIBLE, notes.visibility)
        notes.performClick()
        val web = run.top().findViewById<WebView>(R.id.webview)
        AppRun.waitUntil("notes page") { shadowOf(web).lastLoadedUrl?.contains("/details") == true }
    }

    /** C28: Settings from the bottom bar. */
    @Test fun settingsFromTheBottomBar() {
        val run = TodosRun()
        run.click(R.id.settings)
        run.waitFor<SettingsView>()
    }
}
