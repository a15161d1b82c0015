package com.pelraren.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import com.pelraren.AppRun
import com.pelraren.AppRun.texts
import com.pelraren.LoggedInActivity
import com.pelraren.MainActivity
import com.pelraren.R
import com.pelraren.SignedIn
import com.pelraren.compose.ComposeTaskView
import com.pelraren.repo.PelraRenRepository
import com.pelraren.storage.AccountStorage
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/** Jobs F2 and F3: the home-screen widget with today's to-dos, and where its taps lead. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetTest.HomeScreen::class])
class WidgetTest {
    /** Like a home screen, it applies the widget's RemoteViews on its own main thread, not on the sender's. */
    @Implements(AppWidgetManager::class)
    class HomeScreen : ShadowAppWidgetManager() {
        @Implementation
        public override fun updateAppWidget(appWidgetId: Int, views: RemoteViews) {
            Handler(Looper.getMainLooper()).post { super.updateAppWidget(appWidgetId, views) }
        }
    }

    companion object {
        @BeforeClass @JvmStatic fun standIn() { AppRun.server }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))
    private val widgetId = 7

    /** The home screen places the widget. */
    private fun addWidget() = widgets.bindAppWidgetId(widgetId, ComponentName(app, TxDxAppWidget::class.java))

    private fun shown(id: Int) = widgets.getViewFor(widgetId)?.findViewById<View>(id)?.visibility == View.VISIBLE

    /** The rows as the home screen gets them: TodoListService's factory, called on a binder thread. */
    private fun rows(): List<String> {
        val factory = Robolectric.setupService(TodoListService::class.java)
            .onGetViewFactory(Intent(app, TodoListService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        val views = Executors.newSingleThreadExecutor().submit<List<RemoteViews>> {
            factory.onCreate()
            factory.onDataSetChanged()
            (0 until factory.count).map { factory.getViewAt(it) }
        }.get()
        return views.map { it.apply(app, FrameLayout(app)).texts().joinToString() }
    }

    @Test fun theWidgetListsTodaysUndoneTodosInOrderAndFollowsChanges() {
        SignedIn.signUp()
        addWidget()
        listOf("# Morning", "first", "second", "third", "---").forEach { SignedIn.createOnOtherDevice(it) }
        SignedIn.createOnOtherDevice("not today", LocalDate.now().plusDays(1))
        SignedIn.openApp()
        AppRun.waitUntil("today's to-dos in the widget") { rows() == listOf("Morning", "first", "second", "third", "") }
        AppRun.waitUntil("the widget showing its list") { shown(R.id.appwidget_todo_list) }
        assertTrue(!shown(R.id.appwidget_please_sign_in) && !shown(R.id.appwidget_zero_items))

        val repo = SignedIn.get<PelraRenRepository>()
        val second = repo.getTodos(LocalDate.now()).value!!.first { it.text == "second" }
        // getTodos reloads the day, and the app's first loads may still run: an answer from before the change would land after it.
        AppRun.waitForRequests()
        runBlocking { repo.setTodoDone(second, true) }
        AppRun.waitUntil("a done to-do leaves the widget") { rows() == listOf("Morning", "first", "third", "") }

        SignedIn.createOnOtherDevice("fourth")
        AppRun.waitUntil("another device's to-do in the widget") { rows() == listOf("Morning", "first", "third", "", "fourth") }
    }

    @Test fun theAddButtonOpensTheEditorForTodayAndSignedOutItAsksToSignIn() {
        SignedIn.signUp()
        addWidget()
        SignedIn.openApp()
        AppRun.waitUntil("the widget") { shown(R.id.appwidget_zero_items) }

        widgets.getViewFor(widgetId).findViewById<View>(R.id.appwidget_add_button_frame).performClick()
        val add = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, add.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, add).setup().get()
        val loggedIn = Robolectric.buildActivity(LoggedInActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val sceneRoot = loggedIn.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as FrameLayout
        AppRun.waitUntil("the editor") { sceneRoot.getChildAt(sceneRoot.childCount - 1) is ComposeTaskView }

        widgets.getViewFor(widgetId).findViewById<View>(R.id.appwidget_today).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertTrue(!open.getBooleanExtra(MainActivity.extraComposeTodo, false))

        SignedIn.get<AccountStorage>().logOut()
        AppRun.waitUntil("the widget asking to sign in") { shown(R.id.appwidget_please_sign_in) }
        assertTrue(!shown(R.id.appwidget_todo_list) && !shown(R.id.appwidget_zero_items))
        assertTrue(widgets.getViewFor(widgetId).texts().any { it.contains("sign in", ignoreCase = true) })
        assertEquals(emptyList<String>(), rows())
    }

    @Test fun everyTapOnTheAddButtonOpensTheEditor() {
        SignedIn.signUp()
        addWidget()
        SignedIn.openApp()
        AppRun.waitUntil("the widget") { shown(R.id.appwidget_zero_items) }

        val add = widgets.getViewFor(widgetId).findViewById<View>(R.id.appwidget_add_button_frame)
        repeat(2) {
            add.performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, started?.component?.className)
            assertTrue(started.getBooleanExtra(MainActivity.extraComposeTodo, false))
        }
    }
}
