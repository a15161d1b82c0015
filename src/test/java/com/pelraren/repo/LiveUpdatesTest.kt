/*
 * Checks the live update socket end to end against the test server. Changes made through
 * SignedIn.createOnOtherDevice must show up on the open to-dos screen, and the app's own change
 * must not come back as a message. After logOut, the socket's identifier is cleared and later
 * changes deliver nothing. Messages are gathered by a coroutine collecting
 * WebsocketRepository.messages on the main dispatcher, and settle pumps the main looper so late
 * frames are counted before each assertion.
 */
package com.pelraren.repo

import android.os.Looper
import com.pelraren.AppRun
import com.pelraren.AppRun.screen
import com.pelraren.AppRun.texts
import com.pelraren.SignedIn
import com.pelraren.api.model.WebsocketMessage
import com.pelraren.storage.AccountStorage
import com.pelraren.todos.TodosView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job A6: the websocket /ws/listen, opened for the signed-in account from the Application. */
@RunWith(RobolectricTestRunner::class)
class LiveUpdatesTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() { AppRun.server }
    }

    @Test fun aChangeOnAnotherDeviceReloadsTheOpenDay() {
        SignedIn.signUp()
        val activity = SignedIn.openApp()
        AppRun.waitUntil("the to-dos screen") { activity.screen() is TodosView }
        SignedIn.createOnOtherDevice("Buy milk")
        // Waits on the screen's texts rather than on a message, so the check covers the reload
        // reaching the UI.
        AppRun.waitUntil("the new to-do on the open day") { "Buy milk" in activity.screen().texts() }
        SignedIn.createOnOtherDevice("Call the plumber")
        AppRun.waitUntil("both to-dos") { activity.screen().texts().containsAll(listOf("Buy milk", "Call the plumber")) }
    }

    /** "connected" names the connection for X-Websocket-Identifier, so the app's own changes don't come back. */
    @Test fun ownChangesAreNotEchoedAndLogOutClosesTheSocket() {
        SignedIn.signUp()
        val header = SignedIn.get<WebsocketHeaderInterceptor>()
        AppRun.waitUntil("connected") { header.websocketIdentifier != null }
        val messages = mutableListOf<WebsocketMessage>()
        // UNDISPATCHED runs the coroutine up to its first suspension at once, so collection has
        // begun before the app's own create below.
        val collecting = CoroutineScope(Dispatchers.Main).launch(start = CoroutineStart.UNDISPATCHED) {
            SignedIn.get<WebsocketRepository>().messages.collect { messages += it }
        }
        runBlocking { SignedIn.get<PelraRenRepository>().createCalendarTodo(LocalDate.now(), "mine", false) }
        SignedIn.createOnOtherDevice("theirs")
        AppRun.waitUntil("the other device's change") { messages.isNotEmpty() }
        // Gives a late echo of the app's own change time to arrive, so the single-entry assertion
        // is meaningful.
        settle()
        assertEquals(listOf("todo created"), messages.map { "${it.type} ${it.action}" })

        // The token and the workspace path are captured before logOut, so the post after it can
        // still be made as this account.
        val auth = SignedIn.get<AccountStorage>().bearerAuth
        val path = "${SignedIn.workspace()}/todos"
        SignedIn.get<AccountStorage>().logOut()
        AppRun.waitUntil("the socket closed") { header.websocketIdentifier == null }
        // A change made after logout must not reach the collector, so messages stays at its one
        // entry.
        SignedIn.otherDevice("POST", path, """{"text":"after","current_date":"${LocalDate.now().toApiDate()}"}""", auth)
        settle()
        assertEquals(1, messages.size)
        // The collector runs on Dispatchers.Main outside any test scope, so it is cancelled
        // explicitly.
        collecting.cancel()
    }

    /** Lets late frames arrive. */
    private fun settle() = repeat(10) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle() }
}
