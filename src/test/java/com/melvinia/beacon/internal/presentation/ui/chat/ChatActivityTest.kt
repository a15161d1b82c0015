package com.melvinia.beacon.internal.presentation.ui.chat

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import app.koin.KoinServiceLocator
import app.ui.StringResolver
import app.ui.binding.ChatComposerBottomBarBinding
import com.melvinia.beacon.ChatStandIn
import com.melvinia.beacon.ui.BeaconPushNotificationsProcessor
import com.melvinia.beacon.ui.R
import com.pelraren.settings.SettingsTest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** S9 by use from the app's start (a subscribed account: Settings -> Help -> Ask -> Chat): chat with an agent both ways, send a file, then end the chat. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    private val server = ChatStandIn.server

    private fun waitFor(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!check()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun shown(list: View): List<String> = when (list) {
        is TextView -> listOf(list.text.toString())
        is android.view.ViewGroup -> (0 until list.childCount).flatMap { shown(list.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun chatFromTheAppBothWaysWithAFileThenEndIt() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val controller = Robolectric.buildActivity(ChatActivity::class.java, SettingsTest.askFromTheApp(R.id.homeAskChatChooseChat)).setup()
        val chat = controller.get()
        val screen = chat.binding
        val bar = ChatComposerBottomBarBinding.bind(screen.chatBottomBar.getChildAt(0))
        waitFor("the agents") { chat.viewModel.states.value?.agents.orEmpty().isNotEmpty() }

        // An empty message sends nothing.
        val chats = server.chatIds().size
        bar.sendButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(chats, server.chatIds().size)

        // The first message starts the chat; the agent joins, types and answers.
        bar.messageInput.setText("My list is gone")
        bar.sendButton.performClick()
        waitFor("the chat") { server.chatIds().size > chats }
        val chatId = server.latestChatId()
        waitFor("the realtime channel") { server.isSubscribed("private-chat-$chatId") }
        server.agentJoin(chatId)
        waitFor("the assigned agent") { screen.assignedAgentName.text.isNotEmpty() }
        // The bot greets once the agent has joined.
        val greeting = KoinServiceLocator.koin().get<StringResolver>().chatbotGreetText()
        waitFor("the greeting") { greeting in shown(screen.chatHistoryRecycler) }
        server.agentTyping(chatId, true)
        server.agentSendMessage(chatId, "Let me look")
        server.agentSendMessage(chatId, "Found it")
        for (text in listOf("Thanks!", "Bye")) {
            bar.messageInput.setText(text)
            bar.sendButton.performClick()
            waitFor("$text sent") { server.events(chatId).any { it["body"] == text } }
        }
        // The newest messages are in view; the first one is further up the list.
        val list = screen.chatHistoryRecycler
        waitFor("the messages") { shown(list).containsAll(listOf("Let me look", "Found it", "Thanks!", "Bye")) }
        assertEquals(listOf("Let me look", "Found it"), shown(list).filter { it == "Let me look" || it == "Found it" })
        list.scrollToPosition(0)
        waitFor("the first message") { "My list is gone" in shown(list) }

        // A reply pushed while the screen is away shows a notification; coming back clears it.
        controller.pause().stop()
        val notifications = shadowOf(chat.getSystemService(NotificationManager::class.java))
        val push = mapOf("twi_action" to "BEACON_CHAT_AGENT_REPLY", "chatId" to chatId, "eventId" to "e-1",
            "twi_title" to "Chat", "twi_body" to "Still there?", "agentDisplayName" to "Ana")
        assertEquals(true, BeaconPushNotificationsProcessor().process(chat.application, push))
        assertEquals(1, notifications.allNotifications.size)
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, notifications.allNotifications.size)

        // A file from the picker goes to the chat.
        val file = File(createTempFile("pick", "").apply { delete(); mkdirs() }, "screen.png").apply { writeBytes(PNG) }
        bar.attachmentIcon.performClick()
        val picker = shadowOf(chat).nextStartedActivityForResult
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor("the attachment") { server.events(chatId).any { (it["attachments"] as? List<*>).orEmpty().isNotEmpty() } }

        // Back asks first; ending it there ends the chat on the server.
        chat.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = chat.supportFragmentManager.findFragmentByTag("EndChatBottomDialogFragment") as EndChatBottomDialogFragment
        dialog.requireView().findViewById<View>(R.id.endChat).performClick()
        waitFor("the chat ended") { server.isEnded(chatId) }
        // The screen shows the chat's end (its summary, or the rating) instead of the composer.
        waitFor("the end shown") { screen.chatBottomBar.visibility != View.VISIBLE }
    }

    companion object {
        @BeforeClass @JvmStatic fun standIns() { SettingsTest.standIns(); ChatStandIn.server }

        // A 1x1 PNG.
        private val PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
        )
    }
}
