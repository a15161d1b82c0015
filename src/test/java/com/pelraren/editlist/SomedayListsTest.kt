package com.pelraren.editlist

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelraren.AppRun
import com.pelraren.AppRun.texts
import com.pelraren.R
import com.pelraren.api.model.ListSet
import com.pelraren.repo.ListsRepository
import com.pelraren.todos.SomedayListsAdapter
import com.pelraren.todos.SwipeListsCallback
import com.pelraren.todos.TodosRun
import com.pelraren.todos.TodosRun.Companion.LEFT
import com.pelraren.todos.TodosRun.Companion.RIGHT
import com.pelraren.todos.TodosView
import com.pelraren.todos.TodosViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/** Issue 9's jobs: someday lists in the bottom sheet, the list editor, and the repository calls with no UI caller. */
@RunWith(RobolectricTestRunner::class)
class SomedayListsTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() { AppRun.server }
    }

    /**
     * The app's own ListsRepository, taken from the Koin graph.
     */
    private val lists = get<ListsRepository>(ListsRepository::class.java)

    private fun sheet(run: TodosRun) = run.top().findViewById<RecyclerView>(R.id.someday_lists)
    private fun sheetTexts(run: TodosRun) = sheet(run).texts()

    /**
     * Only rows attached to the RecyclerView are searched; first throws NoSuchElementException
     * when no list row's texts equal exactly [name].
     */
    private fun listHolder(run: TodosRun, name: String) = sheet(run).let { s ->
        (0 until s.childCount).map { s.getChildViewHolder(s.getChildAt(it)) }
            .first { it is SomedayListsAdapter.SomedayViewHolder.SomedayListViewHolder && it.itemView.texts() == listOf(name) }
    }

    /**
     * Calls onSwiped directly with the row's holder instead of playing a touch gesture, using a
     * callback built around the sheet's current adapter.
     */
    private fun swipeList(run: TodosRun, name: String, direction: Int) =
        SwipeListsCallback(run.activity, sheet(run).adapter as SomedayListsAdapter).onSwiped(listHolder(run, name), direction)

    /** Types [name] in the open list editor and saves. */
    private fun saveList(run: TodosRun, name: String, listSet: String? = null) {
        val editor = run.waitFor<EditListView>()
        editor.findViewById<EditText>(R.id.input).setText(name)
        if (listSet != null) {
            editor.findViewById<View>(R.id.move_list_button).performClick()
            run.tapDay(editor.findViewById(R.id.someday_lists), listSet)
        }
        editor.findViewById<View>(R.id.save_list_button).performClick()
    }

    private fun openSomeday(): TodosRun {
        val run = TodosRun()
        // Adds a second list set named Work before the sheet opens, so moving a list has somewhere
        // to go.
        AppRun.server.addListSet(run.workspaceId, "Work")
        run.click(R.id.someday_button)
        // The sheet counts as loaded once the Someday list shows.
        AppRun.waitUntil("someday sheet") { sheetTexts(run).contains("Someday") }
        return run
    }

    /** C19-C22, C5, D: create lists, open one, add to-dos to it, rename it (swipe right, toolbar title); an empty name just closes. */
    @Test fun createOpenAddAndRename() {
        val run = openSomeday()
        run.click(R.id.add_list_fab)
        saveList(run, "Books")
        // The message's texts are read when the wait begins, not when it times out.
        AppRun.waitUntil("Books listed: ${sheetTexts(run)}") { sheetTexts(run).contains("Books") }
        run.tapDay(sheet(run), "Books")
        run.waitForRows()
        run.add("Dune", "Emma")
        assertEquals("Books", run.top().findViewById<android.widget.TextView>(R.id.toolbar_title).text.toString())

        // Tapping the toolbar title opens the editor on the open list, so saving it renames Books
        // to Novels.
        run.top().findViewById<View>(R.id.toolbar_title).performClick()
        saveList(run, "Novels")
        run.waitFor<TodosView>()
        run.click(R.id.someday_button)
        AppRun.waitUntil("renamed: ${sheetTexts(run)}") { sheetTexts(run).contains("Novels") }

        // A right swipe on a row opens the editor for that list, here renaming Someday to Later.
        swipeList(run, "Someday", RIGHT)
        saveList(run, "Later")
        AppRun.waitUntil("renamed by swipe: ${sheetTexts(run)}") { sheetTexts(run).contains("Later") }

        run.click(R.id.add_list_fab)
        // Saving with an empty name creates nothing and just returns to the to-dos.
        saveList(run, "")
        run.waitFor<TodosView>()
    }

    /** C23, C24: move a list to the other list set; delete one after confirming. */
    @Test fun moveToAnotherSetAndDelete() {
        val run = openSomeday()
        run.click(R.id.add_list_fab)
        saveList(run, "Trips")
        AppRun.waitUntil("Trips") { sheetTexts(run).contains("Trips") }
        swipeList(run, "Trips", RIGHT)
        saveList(run, "Trips", "Work")
        // Trips counts as moved once it comes after the Work heading in the sheet's order.
        AppRun.waitUntil("moved: ${sheetTexts(run)}") { sheetTexts(run).let { it.indexOf("Trips") > it.indexOf("Work") } }

        swipeList(run, "Trips", LEFT)
        // The deletion is confirmed through the dialog's negative button.
        run.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.waitUntil("deleted: ${sheetTexts(run)}") { !sheetTexts(run).contains("Trips") }
    }

    /** C15, C25: the calls with no UI caller: drop a to-do onto a list, reorder lists. */
    @Test fun dropOntoAListAndReorderLists() {
        val run = TodosRun()
        run.add("idea")
        val ws = run.workspaceId
        // Creates Second in the first list set without going through the UI.
        runBlocking { lists.createList(ws, lists.getListSets(ws).value!!.first().id, "Second") }
        AppRun.waitUntil("list sets") { lists.getListSets(ws).value?.first()?.lists?.size == 2 }
        val set: ListSet = lists.getListSets(ws).value!!.first()
        val (someday, second) = set.lists!!
        // After this call the test expects the order Second, Someday.
        assertNull(runBlocking { lists.repositionList(ws, set.id, second.id, null, 0) }.toErrorOrNull())
        AppRun.waitUntil("reordered") { lists.getListSets(ws).value!!.first().lists!!.map { it.name } == listOf("Second", "Someday") }

        // The view model is read through the generated delegate field of the lazy viewModel
        // property, so renaming that property or making it non-lazy breaks this line.
        val vm = (TodosView::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(run.top()) as Lazy<*>).value as TodosViewModel
        // Drops the idea to-do onto the Someday list; the call is expected to return true.
        assertEquals(true, vm.itemDroppedOntoList(run.holder("idea").todo!!.id, someday))
        run.waitForRows()
        run.click(R.id.someday_button)
        run.tapDay(sheet(run), "Someday")
        // The to-do now shows in the Someday list.
        run.waitForRows("idea")
    }
}
