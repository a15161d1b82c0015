/*
 * Checks MessageListAdapter under Robolectric by laying its rows out in a real RecyclerView,
 * reading their views and tapping them to see which callback fires. Each test builds the adapter
 * with callbacks that record into a list, lays the items out with show, and then reads holders by
 * adapter position. Two tests rebind a holder to the next item, as RecyclerView does when it
 * recycles rows, to check that a failed row's retry tap and a typing row's animation don't carry
 * over to the new item.
 */
package app.chat.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.ui.AuthorUi
import chat.ui.BaseChatEventUi
import chat.ui.ChatEventUi
import chat.ui.ChatMediaUi
import com.melvinia.beacon.HelpStandIn
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The chat's message list: each kind of row, a failed message and a failed upload with their retry taps. */
@RunWith(RobolectricTestRunner::class)
class MessageListAdapterTest {
    /**
     * One agent and one customer, shared by the row builders below.
     */
    private val agent = AuthorUi(7, AuthorType.agent, "Sam", "SA", null)
    private val customer = AuthorUi(1, AuthorType.customer, "Ana", "AN", null)

    /**
     * Builds an event with a fixed timestamp and all flags false; status defaults to SENT, so a
     * row fails only when a test passes FAILED.
     */
    private fun text(id: String, type: ChatEventType, author: AuthorUi, body: String, status: ChatEventStatus = ChatEventStatus.SENT) =
        ChatEventUi(id, type, status, body, "2026-12-14T16:00:00Z", false, false, false, author, false)

    /**
     * A PDF attachment whose event id and name derive from id: for example, id "7" gives event
     * "e7" and the name list-7.pdf. status is the event's delivery state, and download is the
     * file's download state.
     */
    private fun file(id: String, author: AuthorUi, status: ChatEventStatus, download: ChatAttachmentStatus) = ChatMediaUi(
        id, "e$id", status, author, "list-$id.pdf", "http://localhost/$id.pdf", 10, "application/pdf", null,
        localUri = null, attachmentStatus = download, isFromUnfurling = false
    )

    /**
     * Starts the SDK for the test application before each test.
     */
    @Before
    fun sdk() = HelpStandIn.startSdk(RuntimeEnvironment.getApplication())

    /** [items] through [adapter] in a list tall enough to lay out every row. */
    private fun show(adapter: MessageListAdapter, vararg items: BaseChatEventUi): RecyclerView {
        // A set-up activity gives the list a window and a theme to inflate rows into.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The 20,000-pixel height lets every row be laid out, so findViewHolderForAdapterPosition
        // returns a holder at each position.
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20_000))
        list.adapter = adapter
        adapter.setItems(items.toList())
        // Runs pending main-looper work, so the items are bound and laid out before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    @Test
    fun rowsShowTheirTextAndStateAndFailedOnesRetry() {
        // Records each callback in order: a failed message's body, "open <name>" for a file tap
        // and "upload <name>" for an upload retry.
        val retried = mutableListOf<String>()
        val adapter = MessageListAdapter(
            messageFailToDeliverCallback = { retried += it.getBody() },
            mediaClickListener = { retried += "open ${it.getName()}" },
            mediaUploadListener = { retried += "upload ${it.getName()}" },
            imageClickListener = { _, _ -> }
        )
        // Positions 0 to 7 hold ids 1 to 8: a line item, a sent and a failed customer message, an
        // agent message with a link, a typing row, and a downloading, a downloaded and a
        // failed-upload file.
        val list = show(adapter,
            text("1", ChatEventType.lineItem, agent, "Sam joined the chat"),
            text("2", ChatEventType.message, customer, "My list is gone"),
            text("3", ChatEventType.message, customer, "Hello?", ChatEventStatus.FAILED),
            text("4", ChatEventType.message, agent, "Let me look at https://pelraren.example/help"),
            text("5", ChatEventType.isTypingMessage, agent, ""),
            file("6", agent, ChatEventStatus.RECEIVED, ChatAttachmentStatus.Downloading),
            file("7", agent, ChatEventStatus.RECEIVED, ChatAttachmentStatus.Finished),
            file("8", customer, ChatEventStatus.FAILED, ChatAttachmentStatus.Finished)
        )
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        // Returns a view's text only when it is visible, otherwise null, so a hidden status line
        // reads as null.
        fun View.text(id: Int) = findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

        assertEquals("Sam joined the chat", row(0).text(R.id.chatItemLineItemText))
        // A sent message shows no status line.
        assertEquals(listOf("My list is gone", null), listOf(row(1).text(R.id.chatItemMessage), row(1).text(R.id.chatItemStatusText)))
        assertEquals(listOf("Hello?", "Not delivered. Tap to retry."), listOf(row(2).text(R.id.chatItemMessage), row(2).text(R.id.chatItemStatusText)))
        assertEquals("Let me look at https://pelraren.example/help", row(3).text(R.id.chatItemMessage))
        // The link in the body becomes exactly one URL span.
        assertEquals(1, row(3).findViewById<TextView>(R.id.chatItemMessage).urls.size)
        // The typing row shows the dots instead of a message.
        assertEquals(listOf(null, View.VISIBLE), listOf(row(4).text(R.id.chatItemMessage), row(4).findViewById<View>(R.id.chatItemLoadingDots).visibility))
        // A downloading file shows the loader and can't be opened; a downloaded one opens.
        assertEquals(listOf(View.VISIBLE, false), listOf(row(5).findViewById<View>(R.id.downloadingAttachmentLoader).visibility, row(5).findViewById<View>(R.id.attachmentName).isEnabled))
        assertEquals(listOf("list-7.pdf", View.GONE), listOf(row(6).text(R.id.attachmentName), row(6).findViewById<View>(R.id.downloadingAttachmentLoader).visibility))
        // This adds "open list-7.pdf", the first entry in retried.
        row(6).findViewById<View>(R.id.attachmentName).performClick()
        assertEquals("Upload failed. Tap to retry.", row(7).text(R.id.chatItemStatusText))

        row(1).performClick() // a delivered message is not retried
        // The failed message records its body and the failed upload its file name, after the file
        // open from above.
        row(2).performClick()
        row(7).performClick()
        assertEquals(listOf("open list-7.pdf", "Hello?", "upload list-8.pdf"), retried)
    }

    @Test
    fun aFailedRowReboundForASentMessageNoLongerRetries() {
        val retried = mutableListOf<String>()
        val adapter = MessageListAdapter(
            messageFailToDeliverCallback = { retried += it.getBody() },
            mediaClickListener = {},
            mediaUploadListener = { retried += "upload ${it.getName()}" },
            imageClickListener = { _, _ -> }
        )
        // Each failed item is followed by a sent one of the same kind, so position failed + 1
        // always holds its sent counterpart.
        val list = show(adapter,
            text("1", ChatEventType.message, customer, "Hello?", ChatEventStatus.FAILED),
            text("2", ChatEventType.message, customer, "Found it"),
            file("3", customer, ChatEventStatus.FAILED, ChatAttachmentStatus.Finished),
            file("4", customer, ChatEventStatus.SENT, ChatAttachmentStatus.Finished)
        )

        // Each failed row's holder is reused for the sent item after it, as on recycling; its row tap does nothing.
        for (failed in listOf(0, 2)) {
            val holder = list.findViewHolderForAdapterPosition(failed)!!
            // Binding the failed row's holder to the next position gives it the sent item. A retry
            // listener left from the failed bind would fire on the click below.
            adapter.onBindViewHolder(holder, failed + 1)
            holder.itemView.performClick()
        }
        // Neither click may reach a callback.
        assertEquals(emptyList<String>(), retried)
    }

    @Test
    fun aTypingRowReboundForAMessageStopsItsDots() {
        val adapter = MessageListAdapter(messageFailToDeliverCallback = {}, mediaClickListener = {}, mediaUploadListener = {}, imageClickListener = { _, _ -> })
        val list = show(adapter, text("1", ChatEventType.isTypingMessage, agent, ""), text("2", ChatEventType.message, agent, "Found it"))
        // The typing row's holder at position 0, rebound below.
        val holder = list.findViewHolderForAdapterPosition(0)!!
        // From here frames come only as the test's clock moves, so waiting below ends even if the dots loop.
        ShadowChoreographer.setPaused(true)
        // The dots' animation starts on the row's first draw, as on a device.
        holder.itemView.draw(Canvas(Bitmap.createBitmap(holder.itemView.width, holder.itemView.height, Bitmap.Config.ARGB_8888)))
        // The dots' drawable is kept in a variable, so the same instance can be checked after the
        // rebind.
        val dots = holder.itemView.findViewById<ImageView>(R.id.chatItemLoadingDots).drawable as Animatable
        assertTrue(dots.isRunning)

        // The typing row's holder is reused for the message after it, as on recycling; its dots stop and stay stopped.
        adapter.onBindViewHolder(holder, 1)
        // Advances the paused clock two seconds, so any frames and delayed callbacks posted in
        // that time run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(dots.isRunning)
    }
}
