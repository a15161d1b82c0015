package com.pelraren.todos

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import com.pelraren.api.model.Todo
import com.pelraren.storage.RealFeedbackPrompt
import com.pelraren.storage.RealLocalStorage
import com.pelraren.storage.RealYearEndReport
import com.pelraren.storage.TimeProvider
import com.pelraren.api.model.Workspace
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules under issue 8's screens: markdown, the rate-the-app prompt, the year-end banner, the optimistic done toggle. */
@RunWith(RobolectricTestRunner::class)
class TodosRulesTest {
    private val storage get() = RealLocalStorage(RuntimeEnvironment.getApplication())

    /**
     * Returns the text each span of the given type covers, so tests compare words rather than
     * offsets.
     */
    private fun spans(text: CharSequence, type: Class<*>) = (text as Spanned).getSpans(0, text.length, type)
        .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }

    @Test fun markdownStylesHeadersDividersAndLinks() {
        // The markers are removed from the text, and double asterisks, underscores and single
        // asterisks each give a StyleSpan, three in all, over bold, it and too.
        val styled = parseTask("**bold** and _it_ and *too*").spanned
        assertEquals("bold and it and too", styled.toString())
        assertEquals(setOf("bold", "it", "too"), spans(styled, StyleSpan::class.java).toSet())
        // The single span over the first four characters, bold, has the BOLD style.
        assertEquals(Typeface.BOLD, (styled as Spanned).getSpans(0, 4, StyleSpan::class.java).single().style)

        parseTask("# Groceries").let { assertTrue(it.isHeader); assertEquals("Groceries", it.spanned.toString()) }
        // A line of dashes alone is a divider and a header needs a space after the hash, so ---x
        // and #x stay plain.
        assertTrue(parseTask("-----").isDivider)
        assertFalse(parseTask("---x").isDivider)
        assertFalse(parseTask("#x").isHeader)

        val links = parseTask("see [docs](https://example.com/d) or <https://example.com/e> now").spanned
        // A markdown link is replaced by its label and an autolink loses its angle brackets, and
        // both become a URLSpan over their visible text.
        assertEquals("see docs or https://example.com/e now", links.toString())
        assertEquals(setOf("docs", "https://example.com/e"), spans(links, URLSpan::class.java).toSet())
        // A text that is one link gets a trailing space; brackets without a scheme stay.
        assertEquals("https://example.com ", parseTask("<https://example.com>").spanned.toString())
        assertEquals("a <b> c", parseTask("a <b> c").spanned.toString())
    }

    @Test fun ratePromptAfterTenTodayOrAllDoneUntilAnswered() {
        val prompt = RealFeedbackPrompt(storage)
        // Nine completions stay below the threshold, and the tenth turns the prompt on.
        repeat(9) { prompt.userCompletedTodayTodo() }
        assertFalse(prompt.shouldShowPrompt())
        prompt.userCompletedTodayTodo()
        assertTrue(prompt.shouldShowPrompt())
        prompt.userDeclinedToProvideFeedback()
        assertFalse(prompt.shouldShowPrompt())
        // Declined in 1.x: not asked again in 1.x.
        assertFalse(RealFeedbackPrompt(storage).apply { userCompletedAllTodosToday() }.shouldShowPrompt())
    }

    @Test fun ratePromptNotAfterAgreeing() {
        val prompt = RealFeedbackPrompt(storage).apply { userCompletedAllTodosToday() }
        assertTrue(prompt.shouldShowPrompt())
        prompt.userAgreedToProvideFeedback()
        assertFalse(RealFeedbackPrompt(storage).apply { userCompletedAllTodosToday() }.shouldShowPrompt())
    }

    @Test fun yearEndBannerFrom20To30December2022UntilDismissed() {
        // A TimeProvider returning the parsed date fixes today, so the window's edges are tested
        // without the real clock.
        fun report(date: String) = RealYearEndReport(storage, object : TimeProvider { override fun now() = LocalDate.parse(date) })
        fun on(date: String) = report(date).shouldShow()
        assertFalse(on("2022-12-19"))
        assertTrue(on("2022-12-20"))
        assertTrue(on("2022-12-30"))
        assertFalse(on("2022-12-31"))
        assertFalse(on(LocalDate.now().toString()))
        // A dismissal on a day inside the window is stored, so a new report for that same day no
        // longer shows.
        report("2022-12-25").userTappedDismiss()
        assertFalse(on("2022-12-25"))
    }

    /**
     * Only the to-do list varies. The other arguments are fixed: the calendar list for today, -1,
     * empty lists and the default workspace.
     */
    private fun stateWith(todos: List<Todo>) = TodosState(
        SelectedList.CalendarSelected(false, LocalDate.now()), LocalDate.now(), -1, emptyList(), Workspace.default, emptyList(), todos)

    @Test fun doneToggleFlipsOnlyThatTodoAtOnce() {
        // Each id doubles as the position, and the text and date are fixed.
        fun todo(id: Long, done: Boolean) = Todo(id = id, text = "t$id", done = done, position = id.toInt(), workspaceId = 1, currentDate = "2026-12-14")
        val before = listOf(todo(1, false), todo(2, true))
        // The update is applied to a state and returns a new one with only the given to-do
        // flipped: the undone first becomes done and the done second stays done.
        val after = TodoDoneToggledUpdate(before[0])(stateWith(before))
        assertEquals(listOf(true, true), after.todos.map { it.done })
        // Toggling the done second makes it undone and leaves the undone first as it was.
        assertEquals(listOf(false, false), TodoDoneToggledUpdate(before[1])(stateWith(before)).todos.map { it.done })
    }
}
