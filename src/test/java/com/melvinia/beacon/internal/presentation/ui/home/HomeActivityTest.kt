package com.melvinia.beacon.internal.presentation.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.internal.presentation.ui.article.ArticleActivity
import com.melvinia.beacon.internal.presentation.ui.article.ArticleWebView
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import com.pelraren.settings.SettingsTest
import com.pelraren.settings.SettingsTest.Companion.openHelp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rating.ui.ArticleRatingNegativeDialog
import timeline.AnalyticsTracker
import java.time.Duration

/** Settings -> Help as the app opens it: home on the search for "mobile", articles, rating. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun searchSuggestionsArticleLinksAndRating() {
        val app = RuntimeEnvironment.getApplication()
        HelpStandIn.startSdk(app)
        // Set before the entry activity opens, so the home screen sees the empty override from its
        // first load.
        Beacon.setOverrideSuggestedArticlesOrLinks(emptyList())
        BeaconActivity.open(app, BeaconScreens.SEARCH_SCREEN, arrayListOf("mobile"))
        // BeaconActivity is built from the intent that open() queued on the application; it queues
        // the home intent in turn, which waitFor takes.
        val beacon = Robolectric.buildActivity(BeaconActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val homeIntent = waitFor { shadowOf(beacon).nextStartedActivity }
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().get()

        // The search for "mobile": two articles and the "can't find an answer" footer.
        val list = home.findViewById<RecyclerView>(R.id.answersArticleRecycler)
        // The list fills asynchronously, and takeIf returns null while it is empty, so waitFor
        // keeps looping.
        waitFor { list.titles().takeIf { it.isNotEmpty() } }
        // The titles are read in child order, and the footer row is identified by its button text.
        assertEquals(listOf("Add a to-do on your phone", "Someday lists", FOOTER), list.titles())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.homeTabs).visibility)

        // A search with no results: only the footer.
        search(home, "zebra")
        waitFor { list.titles().takeIf { it == listOf(FOOTER) } }

        // Emptying the field shows the suggested articles (the stand-in's), without the footer.
        home.findViewById<EditText>(R.id.answersSearchView).setText("")
        waitFor { list.titles().takeIf { it == listOf("Add a to-do on your phone", "Someday lists") } }

        // Open the first article; a link in it opens another article on top; an outside link the browser.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.articleContainer).performClick()
        // The article is started for a result, which is delivered back to the home screen by hand
        // further down.
        val articleIntent = shadowOf(home).nextStartedActivityForResult.intent
        val controller = Robolectric.buildActivity(ArticleActivity::class.java, articleIntent).setup()
        val article = controller.get()
        val cards = article.findViewById<RecyclerView>(R.id.articleCardStackView)
        // The top card is the last child; waiting on its title makes sure the article has loaded
        // before its web view is read.
        waitFor { cards.topCard()?.takeIf { it.title() == "Add a to-do on your phone" } }
        val webView = cards.topCard()!!.findViewById<ArticleWebView>(R.id.articleWebView)
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("Repeating to-dos"))
        // Calls the web view client's URL override directly, as following a link in the page
        // would.
        click(webView, "https://docs.pelraren.invalid/article/a2")
        // A link to another article pushes a second card instead of starting an activity, so the
        // stack must hold two children.
        waitFor { cards.topCard()?.takeIf { it.title() == "Repeating to-dos" && cards.childCount == 2 } }
        click(cards.topCard()!!.findViewById(R.id.articleWebView), "https://blog.pelraren.invalid/")
        // A link outside the help site leaves the SDK, so the article screen itself starts an
        // activity for it.
        assertEquals("https://blog.pelraren.invalid/", shadowOf(article).nextStartedActivity.dataString)

        // Rate "Repeating to-dos" yes; back on the first article rate it no: the escalation sheet.
        tap(cards.topCard()!!.findViewById(R.id.btnPositiveRating))
        waitFor { HelpStandIn.server.feedback(BEACON, "a2")["positive"]?.takeIf { it == 1 } }
        // Back pops only the top card and leaves the first article as the single card.
        controller.get().onBackPressed()
        waitFor { cards.topCard()?.takeIf { it.title() == "Add a to-do on your phone" && cards.childCount == 1 } }
        tap(cards.topCard()!!.findViewById(R.id.btnNegativeRating))
        waitFor { HelpStandIn.server.feedback(BEACON, "a1")["negative"]?.takeIf { it == 1 } }
        // The negative rating opens the escalation dialog, found as the latest dialog Robolectric
        // has recorded.
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? ArticleRatingNegativeDialog }

        // "Talk to us" goes back home, to the ask tab.
        dialog.findViewById<View>(R.id.escalationCardTalk)!!.performClick()
        // Talk finishes the article screen. The test then hands its result code and intent to home
        // itself, and home must switch to the ask page.
        assertTrue(article.isFinishing)
        val result = shadowOf(article)
        shadowOf(home).receiveResult(articleIntent, result.resultCode, result.resultIntent)
        waitFor { home.findViewById<View>(R.id.askPage).takeIf { it.visibility == View.VISIBLE } }

        // The searches and viewed articles go with a later conversation.
        val events = AnalyticsTracker.getRecentEvents()
        assertTrue(events.containsAll(listOf(TimelineEvent.Search("mobile"), TimelineEvent.Search("zebra"))))
        assertEquals(setOf("Add a to-do on your phone", "Repeating to-dos"),
            events.filterIsInstance<TimelineEvent.ArticleViewed>().map { it.title }.toSet())
    }

    @Test
    fun anAnswersOnlyHomeSaysWhenASearchFindsNothing() {
        // An account without a subscription, signed in: Settings -> Help shows answers only.
        val home = SettingsTest.settings().openHelp()
        val list = home.findViewById<RecyclerView>(R.id.answersArticleRecycler)
        val message = home.findViewById<View>(R.id.answersMessageView)
        waitFor { list.titles().takeIf { it.isNotEmpty() } }

        // On this account a search with no results shows the message view and an empty list. This
        // differs from the first test, where only the footer showed.
        search(home, "invoice")
        waitFor { message.takeIf { it.isShown } }
        assertEquals(listOf("Hmm, nothing found.", "We couldn't find any articles that match your search."),
            listOf(R.id.errorTitle, R.id.errorDescription).map { message.findViewById<TextView>(it).text.toString() })
        assertEquals(emptyList<String>(), list.titles())

        // A later search that finds articles hides the message again, and this answers-only home
        // never shows the footer.
        search(home, "repeat")
        waitFor { list.titles().takeIf { "Repeating to-dos" in it } }
        assertFalse(message.isShown || FOOTER in list.titles())
    }

    @Test
    fun clearingTheSearchWhileItRunsShowsTheSuggestions() {
        val app = RuntimeEnvironment.getApplication()
        HelpStandIn.startSdk(app)
        Beacon.setOverrideSuggestedArticlesOrLinks(emptyList())
        val home = Robolectric.buildActivity(HomeActivity::class.java, BeaconActivity.homeIntent(app, "", "")).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.answersArticleRecycler)
        waitFor { list.titles().takeIf { it.isNotEmpty() } }

        // The search starts (its request goes out), then the field is emptied before its answer is back.
        search(home, "mobile")
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<EditText>(R.id.answersSearchView).setText("")

        // The late answer must not replace the suggestions: the list ends with the suggested
        // articles and no error message is shown.
        waitFor { list.titles().takeIf { it == listOf("Add a to-do on your phone", "Someday lists") } }
        assertFalse(home.findViewById<View>(R.id.answersMessageView).isShown)
    }

    /**
     * Sets the text and then fires the IME search action, as the keyboard's search key does.
     */
    private fun search(home: Activity, query: String) {
        val field = home.findViewById<EditText>(R.id.answersSearchView)
        field.setText(query)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun click(webView: ArticleWebView, url: String) {
        @Suppress("DEPRECATION")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)
    }

    /**
     * Both events use the same down time and the point (5, 5) inside the view; the up event is
     * stamped 50 ms later.
     */
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    /**
     * A row is either an article item or the footer. The footer has no articleTitle view, so its
     * button's text is used in its place.
     */
    private fun RecyclerView.titles(): List<String> = (0 until childCount).map { i ->
        val item = getChildAt(i)
        (item.findViewById<TextView>(R.id.articleTitle) ?: item.findViewById(R.id.cantFindAnswerButton)).text.toString()
    }

    /**
     * The top card is taken to be the last child; the result is null while no card is shown.
     */
    private fun RecyclerView.topCard(): View? = if (childCount == 0) null else getChildAt(childCount - 1)

    private fun View.title() = findViewById<TextView>(R.id.articleTitle).text.toString()

    /** Lets the main looper run (network answers come back to it) until check gives a value. */
    private fun <T> waitFor(check: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // idleFor also moves the looper's clock ahead by 50 ms each round, so posts delayed up
            // to that long run as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            check()?.let { return it }
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }

    private companion object {
        @BeforeClass @JvmStatic fun standIns() = SettingsTest.standIns()
        const val BEACON = "YOUR_BEACON_ID"
        const val FOOTER = "Get in touch"
    }
}
