/*
 * Lists the customer's earlier conversations page by page, or asks for an email when the presenter
 * needs one first. onCreate wires the adapter, a scroll listener that requests the next page at
 * the bottom of the list, and pull-to-refresh, then binds the presenter, whose states come back
 * through render. render maps each state to the email prompt, a loader, an empty or error message,
 * or the list. show keeps the rows gathered so far in items, together with page and hasMorePages,
 * which the scroll listener reads: a first page replaces the rows, and each later page is appended
 * to them.
 */
package com.melvinia.beacon.internal.presentation.ui.conversations

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.mvi.Presenter
import app.mvi.ViewEvent
import app.state.AuthAction
import app.state.ConversationsState
import app.state.PageAction
import app.ui.BaseActivity
import app.ui.binding.ConversationsActivityBinding
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationActivity
import conversation.ui.ConversationListAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.view.ext.hide
import app.view.ext.show

/** The customer's previous conversations, newest first; a tap opens one. */
class ConversationsActivity : BaseActivity() {

    /**
     * The presenter comes from the view-model store under the "conversations" qualifier, so it
     * outlives a recreated activity, while the fields below start again from their defaults.
     */
    override val presenter: Presenter by viewModel(named("conversations"))
    private lateinit var binding: ConversationsActivityBinding
    private lateinit var adapter: ConversationListAdapter
    /**
     * Every row shown so far. The adapter always gets this whole list, never just the latest page.
     */
    private var items: List<ConversationPreviewApi> = emptyList()
    /**
     * Set only when a page arrives. It is cleared as soon as the next page is requested, so
     * further scroll callbacks at the bottom can't request that page again before it arrives.
     */
    private var hasMorePages = false
    /**
     * Number of the last page requested or shown. A first page resets it to 1, and it is
     * incremented before each further request.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConversationsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = strings.previousMessagesLabel()
        binding.appBar.setBackgroundColor(colors.primaryColor)
        adapter = ConversationListAdapter(::open, strings)
        binding.dataView.recyclerView.adapter = adapter
        binding.dataView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list can't scroll further down, that
                // is, when its last row is in view.
                if (hasMorePages && !recyclerView.canScrollVertically(1)) {
                    hasMorePages = false
                    // Example: page 1 arrives with more pages, the user scrolls to the bottom,
                    // page becomes 2 and LoadPage(2) is dispatched. hasMorePages stays false until
                    // show receives that page's own flag.
                    presenter.dispatch(PageAction.LoadPage(++page))
                }
            }
        })
        // A pull starts over from the first page, so show replaces items instead of appending to
        // them.
        binding.refreshLayout.setOnRefreshListener { presenter.dispatch(PageAction.LoadFirstPage) }
        bindPresenter()
    }

    /**
     * Every state first restores the list area (prompt hidden, refresh layout shown, spinner
     * stopped), so a state that shows the list needs no cleanup after the email prompt; askEmail
     * then reverses these steps.
     */
    override fun render(state: ViewState) {
        binding.emailPrompt.hide()
        binding.refreshLayout.show()
        binding.refreshLayout.isRefreshing = false
        when (state) {
            is ViewState.Idle -> presenter.dispatch(PageAction.LoadFirstPage)
            is ViewState.Loading -> binding.dataView.showLoading()
            is ConversationsState.NoEmail, is ConversationsState.Reset -> askEmail(invalid = false)
            is ConversationsState.Retry -> askEmail(invalid = true)
            is ConversationsState.Empty -> binding.dataView.showError(
                ErrorView.ErrorType.GeneralError(description = strings.noPreviousMessagesError())
            )
            is ConversationsState.Initial -> show(state.items, state.hasMorePages, first = true)
            // A later page with nothing above it is one re-delivered to a new activity (a rotation): start over.
            is ConversationsState.Page -> if (items.isEmpty()) presenter.dispatch(PageAction.LoadFirstPage)
                else show(state.items, state.hasMorePages, first = false)
            is ViewState.ErrorState -> binding.dataView.showError(
                ErrorView.ErrorType.BeaconViewStateError(
                    state.exception, ErrorView.ErrorAction(onButtonClick = { binding.refreshLayout.refresh() })
                )
            )
        }
    }

    /**
     * Hides the list area and shows the email prompt; invalid makes the prompt render the address
     * as rejected, which is the Retry case. A submitted address is dispatched as a login.
     */
    private fun askEmail(invalid: Boolean) {
        binding.refreshLayout.hide()
        binding.emailPrompt.show()
        binding.emailPrompt.render(invalid) { presenter.dispatch(AuthAction.Login(it)) }
    }

    /**
     * Example: a first page of 10 rows, then a later page of 2, gives 12 rows submitted, and
     * hasMorePages takes the second page's flag.
     */
    private fun show(newItems: List<ConversationPreviewApi>, more: Boolean, first: Boolean) {
        if (first) page = 1
        items = if (first) newItems else items + newItems
        hasMorePages = more
        adapter.submitList(items)
        binding.dataView.showList()
    }

    /**
     * Opens the tapped conversation's thread, passing only its id.
     */
    private fun open(conversation: ConversationPreviewApi) {
        startActivity(ConversationActivity.launcher.createIntent(this, conversation.id))
    }

    override fun onViewEvent(event: ViewEvent) = Unit

    companion object {
        /**
         * Needs no extras: the screen loads everything through its presenter.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ConversationsActivity::class.java))
        }
    }
}
