/*
 * Drives the send-message, previous-conversations, thread and reply screens end to end under
 * Robolectric, against the local server from HelpStandIn. Each screen is built from the intent the
 * previous screen started, so the flow moves from the form to the sent view, the conversation
 * list, a thread and a reply as a user would. waitFor polls a condition while running main-looper
 * work, because server answers reach the views through posted work. pick answers the started
 * picker with a file. The other tests check the email rules in the form and in the list's prompt,
 * and that paging shows every row exactly once across a recreate.
 */
package com.melvinia.beacon.internal.presentation.ui.message

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActivitySendMessageBinding
import app.ui.binding.ComposeReplyBinding
import app.ui.binding.ConversationViewBinding
import app.ui.binding.ConversationsActivityBinding
import app.ui.binding.EmailPromptBinding
import app.ui.binding.FormViewBinding
import com.google.android.material.snackbar.Snackbar
import com.melvinia.common.databinding.HsCommonViewAvatarBinding
import com.google.android.material.textfield.TextInputEditText
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.internal.presentation.common.FullScreenImageActivity
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationActivity
import com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity
import com.melvinia.beacon.internal.presentation.ui.reply.ReplyActivity
import com.pelraren.AppRun.texts
import com.pelraren.settings.SettingsTest
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * S6-S8 by use from the app's start (a subscribed account: Settings -> Help -> Ask -> Message): send two messages,
 * see both in previous conversations, open one, reply, open its attachments; and a visitor's email checks.
 */
@RunWith(RobolectricTestRunner::class)
class ContactFormFlowTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls every 20 ms and idles the main looper between polls, so posted results reach the
     * views; it fails with what after 15 seconds. The inner call that takes a condition and a
     * message resolves to Kotlin's check, not to the parameter, because the parameter takes no
     * arguments.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!check()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Writes bytes to a file called name inside a fresh directory. The temp file is deleted and
     * recreated as a directory, so name itself never has to meet createTempFile's minimum prefix
     * length of three characters.
     */
    private fun file(name: String, bytes: ByteArray) =
        File(createTempFile("pick", "").apply { delete(); mkdirs() }, name).apply { writeBytes(bytes) }

    /**
     * Taps the button, lets it start the picker, then answers that started activity with RESULT_OK
     * and the file's URI, as a picker would.
     */
    private fun pick(activity: Activity, button: View, file: File) {
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Collects every descendant of type, depth first, with each child listed before its own
     * descendants.
     */
    private fun <T : View> ViewGroup.all(type: Class<T>): List<T> = (0 until childCount).flatMap {
        val child = getChildAt(it)
        listOfNotNull(child.takeIf(type::isInstance)?.let(type::cast)) + ((child as? ViewGroup)?.all(type) ?: emptyList())
    }

    @Test
    fun fromTheAppSendTwoMessagesFindOpenReplyAndOpenTheAttachments() {
        // Registers the MIME types of the picked files' extensions in Robolectric's map.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val message = SettingsTest.askFromTheApp(com.melvinia.beacon.ui.R.id.homeAskChooseEmail)
        val activity = Robolectric.buildActivity(SendMessageActivity::class.java, message).setup().get()
        // The layout's root is the first child of the content frame; binding it gives access to
        // the views the activity already inflated.
        val screen = ActivitySendMessageBinding.bind((activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))
        val form = FormViewBinding.bind(screen.messageForm.getChildAt(0))
        waitFor("the form") { screen.messageForm.visibility == View.VISIBLE }
        // The header's agents: Mira's photo from the stand-in, Jonas's initials (he has none).
        val (mira, jonas) = (0 until 2).map { HsCommonViewAvatarBinding.bind(screen.agentsHeader.getChildAt(it)) }
        // The photo arrives asynchronously, so the test waits until the view holds a
        // BitmapDrawable.
        waitFor("Mira's photo") { mira.avatarImage.drawable is BitmapDrawable }
        assertEquals(View.VISIBLE to "JL", jonas.avatarInitials.visibility to jonas.avatarInitials.text.toString())
        val addAttachment = screen.beaconBottomBar.findViewById<View>(com.melvinia.beacon.ui.R.id.addAttachment)
        val send = screen.beaconBottomBar.findViewById<View>(com.melvinia.beacon.ui.R.id.messageSend)
        // A lambda, so the single custom-field input is looked up anew at each use, including
        // after the form is reset for the second message.
        val device = { form.messageCustomFields.all(TextInputEditText::class.java).single() }

        pick(activity, addAttachment, file("screen.png", PNG))
        waitFor("the first attachment") { form.messageAttachments.childCount == 1 }
        // Shorter before its dot than the three characters a temp file's prefix needs.
        pick(activity, addAttachment, file("ab.pdf", PDF))
        // Each picked file adds one child to the attachments area.
        waitFor("the second attachment") { form.messageAttachments.childCount == 2 }

        // An empty required field (the subject) stops the send with the form's message.
        device().setText("Pixel 7")
        form.messageBody.setText("The widget shows yesterday.")
        // The server's count before the attempt, used to show that the rejected send created
        // nothing.
        val conversations = HelpStandIn.server.conversationCount()
        send.performClick()
        waitFor("the subject error") { form.messageSubjectInputLayout.error != null }
        // The form's error also appears as the latest Snackbar.
        assertEquals("Please fix the fields marked in red.", latestSnackbar(activity))
        assertEquals(conversations, HelpStandIn.server.conversationCount())

        form.messageSubject.setText("Widget")
        send.performClick()
        waitFor("the sent view") { screen.messageSentView.visibility == View.VISIBLE }
        val id = HelpStandIn.server.lastConversationId()
        val sent = HelpStandIn.server.conversation(id)!!
        // The server received the subject, both attachments and the custom field keyed by "1".
        assertEquals("Widget", sent["subject"])
        assertEquals(2, (sent["attachments"] as List<*>).size)
        assertEquals(mapOf("1" to "Pixel 7"), sent["customFields"])

        // "Start a conversation": the second message starts from an empty form.
        screen.messageSentView.findViewById<View>(com.melvinia.beacon.ui.R.id.endedReturnHomeButton).performClick()
        waitFor("the new form") { screen.messageForm.visibility == View.VISIBLE }
        // The reset form has an empty subject, body and custom field, and no attachments.
        assertEquals(listOf("", "", ""), listOf(form.messageSubject, form.messageBody, device()).map { it.text.toString() })
        assertEquals(0, form.messageAttachments.childCount)
        form.messageSubject.setText("Colours")
        form.messageBody.setText("The magenta theme looks red.")
        device().setText("Pixel 8")
        send.performClick()
        waitFor("the second sent") { screen.messageSentView.visibility == View.VISIBLE }

        // Both are among the previous conversations; an agent answered the first meanwhile.
        HelpStandIn.server.agentReply(id, "Maya", "Thanks, fixed in the next update.")
        // The secondary button starts the conversations list; the list activity is built from the
        // intent it started.
        screen.messageSentView.findViewById<View>(com.melvinia.beacon.ui.R.id.endedSecondaryButton).performClick()
        val list = Robolectric.buildActivity(ConversationsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val listScreen = ConversationsActivityBinding.bind((list.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))
        val recycler = listScreen.dataView.findViewById<RecyclerView>(com.melvinia.beacon.ui.R.id.recyclerView)
        // Waits for both adapter items and both laid-out rows, so the rows can be searched by
        // their text.
        waitFor("the list") { recycler.adapter!!.itemCount == 2 && recycler.childCount == 2 }
        (0 until 2).map { recycler.getChildAt(it) }.single { "Widget" in it.texts() }
            .findViewById<View>(com.melvinia.beacon.ui.R.id.itemRoot).performClick()

        // The thread screen is built from the intent that the row tap started.
        val thread = Robolectric.buildActivity(ConversationActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val threadScreen = ConversationViewBinding.bind((thread.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))
        val threads = threadScreen.dataView.findViewById<RecyclerView>(com.melvinia.beacon.ui.R.id.recyclerView)
        // Two rows: the first message and the agent's reply.
        waitFor("the threads") { threads.childCount == 2 }
        assertEquals("Widget", threadScreen.title.text.toString())
        // Opening the thread marks the agent's reply as read on the server.
        waitFor("the agent's reply marked read") { HelpStandIn.server.unreadThreads(id) == 0 }
        // A pull reloads the threads, and the spinner stops once they are in.
        threadScreen.refreshLayout.isRefreshing = true
        threadScreen.refreshLayout.refresh()
        waitFor("the spinner to stop after the reload") { !threadScreen.refreshLayout.isRefreshing }

        // Reply.
        threadScreen.replyButton.performClick()
        val reply = Robolectric.buildActivity(ReplyActivity::class.java, shadowOf(thread).nextStartedActivity).setup().get()
        val replyScreen = ComposeReplyBinding.bind((reply.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))
        replyScreen.replyMessage.setText("Great, thank you!")
        replyScreen.replyBottomBar.findViewById<View>(com.melvinia.beacon.ui.R.id.messageSend).performClick()
        // Sending finishes the reply screen. The conversation then holds three threads: the
        // message, the agent's reply and this reply.
        waitFor("the reply sent") { reply.isFinishing }
        assertEquals(3, HelpStandIn.server.threadCount(id))

        // The first message's attachments: the image opens full screen, the PDF in another app through the SDK's file provider.
        while (shadowOf(thread).nextStartedActivity != null) Unit
        // The last laid-out row holds the first message and its attachments.
        val first = threads.getChildAt(threads.childCount - 1).findViewById<ViewGroup>(com.melvinia.beacon.ui.R.id.attachmentsContainer)
        // Taps the attachment labelled name, or fails and lists the names found, then returns the
        // intent the tap started once there is one.
        fun open(name: String): Intent {
            first.all(TextView::class.java).let { names -> names.firstOrNull { it.text == name } ?: error("attachments: " + names.map { it.text }) }.performClick()
            waitFor("$name opened") { shadowOf(thread).peekNextStartedActivity() != null }
            return shadowOf(thread).nextStartedActivity
        }
        val image = open("screen.png")
        assertEquals(FullScreenImageActivity::class.java.name, image.component!!.className)
        assertTrue(Robolectric.buildActivity(FullScreenImageActivity::class.java, image).setup().get().binding.imageView.drawable != null)
        // The started intent carries the view intent for the PDF in EXTRA_INTENT.
        val pdf = open("ab.pdf").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW to "content", pdf.action to pdf.data!!.scheme)
        // The provider reports the PDF type for its content URI.
        assertEquals("application/pdf", app.contentResolver.getType(pdf.data!!))
        // The downloaded copy (under the provider's cache root) holds what was sent.
        assertEquals(String(PDF), File(app.cacheDir, pdf.data!!.path!!.substringAfter("/hs_beacon_cache/")).readText())
    }

    @Test
    fun aVisitorsFormChecksTheEmail() {
        // This test starts the SDK itself, instead of entering through the app's menu.
        HelpStandIn.startSdk(app)
        // The SDK's entry loads the Beacon's config (contact form options) before any screen.
        BeaconActivity.open(app, BeaconScreens.CONTACT_FORM_SCREEN, arrayListOf())
        // The entry activity is built from the intent that open started; it finishes once its
        // config has loaded.
        val entry = Robolectric.buildActivity(BeaconActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor("the config") { entry.isFinishing }
        // Built without an intent, because the config is already loaded.
        val activity = Robolectric.buildActivity(SendMessageActivity::class.java).setup().get()
        val screen = ActivitySendMessageBinding.bind((activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))
        val form = FormViewBinding.bind(screen.messageForm.getChildAt(0))
        waitFor("the form") { screen.messageForm.visibility == View.VISIBLE }
        form.messageCustomFields.all(TextInputEditText::class.java).single().setText("Pixel 7")
        form.messageSubject.setText("Widget")
        form.messageBody.setText("The widget shows yesterday.")
        // An address without "@". The other fields are valid, so only the email may be flagged.
        form.messageEmail.setText("ann-at-example")
        screen.beaconBottomBar.findViewById<View>(com.melvinia.beacon.ui.R.id.messageSend).performClick()
        waitFor("the email error") { form.messageEmailInputLayout.error != null }
        assertNull(form.messageSubjectInputLayout.error)
        assertEquals("Please use a valid email address", form.messageEmailInputLayout.error.toString())
    }

    @Test
    fun previousConversationsAskForTheEmailFirstAndCheckIt() {
        HelpStandIn.startSdk(app)
        // No login has happened, so the list asks for an email first.
        val list = Robolectric.buildActivity(ConversationsActivity::class.java).setup().get()
        val screen = ConversationsActivityBinding.bind(list.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        val prompt = EmailPromptBinding.bind(screen.emailPrompt.getChildAt(0))
        waitFor("the email prompt") { screen.emailPrompt.visibility == View.VISIBLE }

        // An address without "@" is rejected inside the prompt itself.
        prompt.emailPromptEditText.setText("bob-at-example")
        prompt.saveEmailButton.performClick()
        waitFor("the email error") { prompt.emailPromptInputLayout.error != null }

        prompt.emailPromptEditText.setText("bob@example.com")
        prompt.saveEmailButton.performClick()
        // Bob has no conversations yet: the list says so instead of asking again.
        waitFor("the empty list") { screen.emailPrompt.visibility != View.VISIBLE && screen.dataView.findViewById<View>(com.melvinia.beacon.ui.R.id.errorView)!!.visibility == View.VISIBLE }
    }

    @Test
    fun previousConversationsKeepEveryRowOnceAcrossARotation() {
        HelpStandIn.startSdk(app)
        // With an email already logged in, the list loads that email's conversations without
        // asking.
        Beacon.login("carol@example.com")
        // Twelve conversations: a page of ten and a second of two.
        repeat(12) {
            // Creates each conversation directly through the server's HTTP API with the same email
            // in the header, giving subjects Q0 to Q11.
            OkHttpClient().newCall(Request.Builder().url("${HelpStandIn.server.url()}/v1/beacons/YOUR_BEACON_ID/conversations")
                .header("Authorization", "Beacon Email=carol@example.com,DeviceId=d")
                .post("""{"subject":"Q$it","text":"Question $it"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        }
        val controller = Robolectric.buildActivity(ConversationsActivity::class.java).setup()
        // These lambdas look the views up again on each call, because recreate replaces the
        // activity and its views.
        val recycler = { controller.get().findViewById<RecyclerView>(com.melvinia.beacon.ui.R.id.recyclerView) }
        val subjects = { (recycler().adapter as ListAdapter<*, *>).currentList.map { (it as ConversationPreviewApi).subject } }
        fun loadAll(what: String) {
            // Scrolling to the last row requests the second page; the wait then needs all 12 rows.
            waitFor("$what: the first page") { recycler().adapter!!.itemCount >= 10 }
            recycler().scrollToPosition(recycler().adapter!!.itemCount - 1)
            waitFor("$what: the second page") { recycler().adapter!!.itemCount >= 12 }
        }
        loadAll("before the rotation")
        // Rebuilds the activity as a rotation does.
        controller.recreate()
        loadAll("after the rotation")
        // Newest first and each subject exactly once, Q11 down to Q0, so no page was added twice
        // after the rotation.
        assertEquals((11 downTo 0).map { "Q$it" }, subjects())
    }

    /**
     * Text of the last Snackbar under the content view, or null when none is shown.
     */
    private fun latestSnackbar(activity: Activity): String? =
        (activity.findViewById<ViewGroup>(android.R.id.content)).all(Snackbar.SnackbarLayout::class.java)
            .lastOrNull()?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    companion object {
        @BeforeClass @JvmStatic fun standIns() = SettingsTest.standIns()

        // A 1x1 PNG.
        private val PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
        )
        // Only the PDF header bytes: enough for the file's type and for the content comparison
        // after download.
        private val PDF = "%PDF-1.4".toByteArray()
    }
}
