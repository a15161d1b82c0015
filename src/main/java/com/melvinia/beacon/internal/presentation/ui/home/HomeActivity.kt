/*
 * Hosts the home screen: a view pager holding AnswersView and AskChooserView, headed by tabs when
 * both are offered or by a plain title when only one is. User input becomes HomeIntent actions to
 * the "home" presenter, and render redraws from each state, including selecting the tab the state
 * names. renderedTab records the tab last drawn, so that selecting it from render is not sent back
 * as a TabChange. The first load is dispatched only when there is no saved state, using the
 * signature and optional search term from the launching intent.
 */
package com.melvinia.beacon.internal.presentation.ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import app.mvi.Presenter
import app.mvi.ViewEvent
import app.state.HomeIntent
import app.state.HomeState
import app.ui.BaseActivity
import app.ui.CustomTabsLauncher
import app.ui.binding.ActivityHomeBinding
import app.view.ext.applyTabColors
import app.view.ext.showSnackbar
import com.google.android.material.tabs.TabLayout
import com.melvinia.beacon.internal.domain.model.ArticleDocUI
import com.melvinia.beacon.internal.domain.model.ArticleLinkUI
import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import com.melvinia.beacon.internal.presentation.ui.article.ArticleActivity
import com.melvinia.beacon.ui.BeaconActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import app.view.ext.hide
import app.view.ext.setVisible
import app.view.ext.show

/**
 * The help home: answers (search, suggested articles) and ask (chat, message), as tabs when the
 * Beacon offers both. Opened by BeaconActivity, on its search when a search term is given.
 */
class HomeActivity : BaseActivity() {

    override val presenter: Presenter by viewModel(named("home"))
    private val customTabs: CustomTabsLauncher by inject()
    private lateinit var binding: ActivityHomeBinding
    /**
     * The tab render last showed; null until a state with a page has been drawn.
     */
    private var renderedTab: HomeTab? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupTabs()
        binding.appBarExitButton.setOnClickListener { finish() }
        binding.answersView.setListeners(
            onSearch = { presenter.dispatch(HomeIntent.DoSearch(it, 1)) },
            onClear = { presenter.dispatch(HomeIntent.Reset) },
            onArticleClick = ::openArticle,
            onCantFindAnswer = { presenter.dispatch(HomeIntent.TabChange(HomeTab.ASK)) }
        )
        bindPresenter()
        // Guarded so a recreated activity, such as after rotation, does not start another load.
        if (savedInstanceState == null) {
            val signature = intent.getStringExtra(BeaconActivity.EXTRA_SIGNATURE).orEmpty()
            val searchTerm = intent.getStringExtra(BeaconActivity.EXTRA_SEARCH_TERM).orEmpty()
            // Prefills the field with the opening term so the query is visible while its search
            // runs.
            binding.answersView.setSearchTerm(searchTerm)
            // A blank term loads the home normally; otherwise it loads straight into a search for
            // that term.
            presenter.dispatch(
                if (searchTerm.isBlank()) HomeIntent.GetBeacon(signature, false)
                else HomeIntent.OpenToSearch(signature, searchTerm)
            )
        }
    }

    private fun setupTabs() {
        binding.appBarContainer.setBackgroundColor(colors.primaryColor)
        binding.homeTabs.applyTabColors(colors)
        // Tabs are added in HomeTab order, so a tab's position equals its HomeTab ordinal.
        binding.homeTabs.addTab(binding.homeTabs.newTab().setText(stringResolver.answersLabel()))
        binding.homeTabs.addTab(binding.homeTabs.newTab().setText(stringResolver.askLabel()))
        binding.homeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val homeTab = HomeTab.values()[tab.position]
                // When showPage selects a tab, renderedTab is already set to it, so nothing is
                // sent. A TabChange goes out only for a tab render did not pick, which avoids a
                // render loop.
                if (homeTab != renderedTab) presenter.dispatch(HomeIntent.TabChange(homeTab))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    override fun render(state: ViewState) {
        // Loading, error and pages are shown by separate checks. A state matching none of them
        // shows none of the three.
        binding.homeLoading.setVisible(state == ViewState.Initial || state == ViewState.Loading)
        binding.homeErrorView.setVisible(state is ViewState.ErrorState)
        binding.homeViewPager.setVisible(state is HomeState)
        when (state) {
            is ViewState.ErrorState -> binding.homeErrorView.setErrorType(
                ErrorView.ErrorType.BeaconViewStateError(state.exception, ErrorView.ErrorAction {
                    // The retry reloads with the signature only: no search term, and without
                    // asking to open on the ask tab.
                    presenter.dispatch(HomeIntent.GetBeacon(intent.getStringExtra(BeaconActivity.EXTRA_SIGNATURE).orEmpty(), false))
                })
            )
            is HomeState.SearchAnswer -> {
                showSingle(stringResolver.answersLabel(), HomeTab.ANSWERS)
                // canAsk is false because with answers only there is no ask tab for the footer to
                // lead to.
                binding.answersView.render(state, canAsk = false)
            }
            is HomeState.Ask -> {
                showSingle(stringResolver.askLabel(), HomeTab.ASK)
                renderAsk(state)
            }
            is HomeState.AnsweredState.WithSearch -> showBoth(state.ask, state.answer, state.currentTab)
            is HomeState.AnsweredState.WithSuggestions -> showBoth(state.ask, state.answer, state.currentTab)
        }
    }

    /** One of answers and ask: a title instead of the tabs. */
    private fun showSingle(title: String, tab: HomeTab) {
        binding.homeTabs.hide()
        binding.homeNoTabsTitle.text = title
        binding.homeNoTabsTitle.show()
        showPage(tab)
    }

    private fun showBoth(ask: HomeState.Ask, answer: HomeState.SearchAnswer, tab: HomeTab) {
        binding.homeNoTabsTitle.hide()
        binding.homeTabs.show()
        // Both tabs exist, so search results get the footer that switches to ask.
        binding.answersView.render(answer, canAsk = true)
        renderAsk(ask)
        showPage(tab)
    }

    private fun showPage(tab: HomeTab) {
        renderedTab = tab
        // The page index is the tab ordinal: 0 for answers, 1 for ask.
        binding.homeViewPager.currentItem = tab.ordinal
        // A tab is selected only if it is not already selected, so redraws do not fire the tab
        // listener again.
        binding.homeTabs.getTabAt(tab.ordinal)?.takeIf { !it.isSelected }?.select()
    }

    private fun renderAsk(ask: HomeState.Ask) = binding.askChooserView.render(
        ask,
        onChat = { openScreen(CHAT_ACTIVITY) },
        onMessage = { openScreen(SEND_MESSAGE_ACTIVITY) },
        onPreviousMessages = { openScreen(CONVERSATIONS_ACTIVITY) }
    )

    private fun openArticle(article: ArticleUI) {
        // Documents open in ArticleActivity for a result that can name a tab to return to; links
        // open through custom tabs.
        when (article) {
            is ArticleDocUI -> startActivityForResult(ArticleActivity.createIntent(this, article.id), REQUEST_ARTICLE)
            is ArticleLinkUI -> customTabs.openUrl(article.url)
        }
    }

    /** The ask screens (chat, message, previous messages) are opened by class name. */
    private fun openScreen(className: String) {
        try {
            // The target is given only by class name. If no such activity is declared,
            // ActivityNotFoundException is caught and a snackbar is shown instead of crashing.
            startActivity(Intent().setClassName(this, className))
        } catch (e: ActivityNotFoundException) {
            binding.root.showSnackbar(stringResolver.openActivityNotFoundError())
        }
    }

    @Deprecated("The SDK's screens still use activity results")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ARTICLE) {
            // homeTabOf reads a tab from the returned data; when it gives none, the reducer keeps
            // the current tab.
            presenter.dispatch(HomeIntent.ArticlesClosed(ArticleActivity.homeTabOf(data)))
        }
    }

    override fun onViewEvent(event: ViewEvent) = Unit

    companion object {
        /**
         * Matched in onActivityResult to recognise the return from the article screen.
         */
        private const val REQUEST_ARTICLE = 1020
        const val CHAT_ACTIVITY = "com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity"
        const val SEND_MESSAGE_ACTIVITY = "com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity"
        const val CONVERSATIONS_ACTIVITY = "com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity"
    }
}
