/*
 * Hosts a message form that turns edits, taps and lifecycle callbacks into MessageAction
 * dispatches to the presenter, and redraws itself from the states and events the presenter sends
 * back. onCreate inflates the layout, binds the presenter, then sets up the toolbar, colors and
 * navigation, and finally prefills any passed message. Closing is two-step: finish asks the
 * presenter, and only its Close or NavigateHome event really ends the activity. A collapsing app
 * bar shows the title or the subtitles and agents header, depending on how far it has scrolled.
 */
package com.melvinia.beacon.internal.presentation.ui.message

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import androidx.core.os.bundleOf
import app.ui.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.beacon.internal.presentation.extensions.getDataUri
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity
import com.melvinia.beacon.ui.R
import com.melvinia.common.extensions.hideIme
import app.ui.binding.ActivitySendMessageBinding
import app.view.ext.collapse
import app.view.ext.expand
import ext.goBack
import app.view.ext.hide
import app.view.ext.hideKeyboard
import ext.launchUri
import app.view.ext.makeInvisible
import app.view.ext.show
import app.view.ext.showSnackbar
import ext.tintIcons
import ext.tintSecondaryIcons
import app.conversation.ui.MissingFields
import app.conversation.ui.UiDefaults
import app.mvi.Presenter
import app.mvi.ViewEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.callback.ScrollListener
import app.cancel.ActivityTransitions
import kotlin.math.abs

class SendMessageActivity : BaseActivity() {

    /**
     * Set on the first Form render, so the toolbar is forced open only once; later Form renders
     * leave the app bar where the user put it.
     */
    private var isInitialized = false
    /**
     * Built on first access, which is setContentView in onCreate; all later reads come from
     * main-thread callbacks, so no lock is used.
     */
    private val binding: ActivitySendMessageBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySendMessageBinding.inflate(layoutInflater)
    }

    /**
     * The presenter gets the home-is-back-stack flag from the launch extras, and uses false when
     * the extra is missing or not a Boolean.
     */
    override val presenter: Presenter by viewModel(named("message")) {
        parametersOf(intent?.extras?.get("EXTRA_HOME_IS_BACK_STACK") as? Boolean ?: false)
    }

    /**
     * Replaced by each Form state that renderContent receives.
     */
    private var currentState: SendMessageState.Form = UiDefaults.getEmptyState()

    private fun initViews() {
        setupColors()
        setupTitles()
        binding.agentsHeader.setConfig(AgentsView.Config.AdaptiveMode.HEADER)

        // Collapses the toolbar when the keyboard opens, to make room for the form; closing the
        // keyboard does not expand it again.
        KeyboardVisibilityEvent.setEventListener(this) {
            if (it) {
                setToolbarExpanded(false)
            }
        }

        val listener = ScrollListener(topShadow = binding.messageScrollableContentShadow)
        binding.scrollView.setOnScrollChangeListener(listener)
    }

    // Closing is handed to the presenter, which answers with a close event.
    override fun finish() {
        rootView.hideIme()
        presenter.dispatch(MessageAction.Finish)
    }

    /**
     * Calls super.finish, because the overridden finish would only dispatch Finish again and never
     * close. The slide animation runs only when the flag is true.
     */
    private fun finishWithTransition(homeIsBackStack: Boolean) {
        super.finish()
        if (homeIsBackStack) {
            ActivityTransitions.slideInFromLeft(this)
        }
    }

    /**
     * Request code 1003 is the one startForResult stores in the extras. Such launches go through
     * onBackPressed and report the back as handled. Intents from createIntent carry no extra, so
     * the code reads 0 and the default handling is used.
     */
    override fun handleBack(): Boolean {
        val source = intent.getIntExtra("EXTRA_FOR_RESULT_REQUEST_CODE", 0)
        return if (source == 1003) {
            onBackPressed()
            true
        } else {
            return super.handleBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: setupToolbar installs the support action bar that setupNavigation
        // then reads, and the prefilled message is applied last, once the views exist.
        setContentView(binding.root)
        setupToolbar(title = strings.sendMessageTitle())
        bindPresenter()
        initViews()
        setupNavigation()
        readMessageExtra()
    }

    override fun onPause() {
        // Stores the current field values with the presenter before the screen leaves the
        // foreground.
        presenter.dispatch(MessageAction.SaveForm(binding.messageForm.formFieldValues()))

        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1009 is the request code of the file picker started on PickFile. Only a successful
        // result that has a data URI adds an attachment. ActivityResultReceived is dispatched for
        // every result, whatever its code or outcome.
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            data.getDataUri()?.let { presenter.dispatch(MessageAction.AddAttachment(it)) }
        }
        presenter.dispatch(MessageAction.ActivityResultReceived)
    }

    override fun onViewEvent(event: ViewEvent) {
        when (event) {
            is MessageEvent.Close -> finishWithTransition(event.homeIsBackStack)
            is MessageEvent.NavigateHome -> {
                // The help home is opened by class name, as the home opens the ask screens.
                startActivity(Intent().setClassName(this, "com.melvinia.beacon.internal.presentation.ui.home.HomeActivity"))
                // Passes false so that no slide transition runs when moving on to the home screen.
                finishWithTransition(homeIsBackStack = false)
            }
            is MessageEvent.NavigateBack -> goBack(this)
            is MessageEvent.InvalidForm -> showFormError()
            is MessageEvent.OpenAttachment -> openUri(uri = event.uri)
            is MessageEvent.PickFile -> startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), 1009
            )
            else -> Unit
        }
    }

    override fun render(state: ViewState) {
        // The SendMessageState branches come before ViewState.ErrorState because SendError and
        // GeneralError are also passed as ErrorState. If that branch came first, their retry
        // buttons would be lost. Idle dispatches Load, so the first render starts loading the
        // form.
        when (state) {
            is ViewState.Loading -> showLoading()
            is SendMessageState.Form -> renderContent(state)
            is SendMessageState.InvalidAttachment -> showFileMessage(state.fileName)
            is SendMessageState.SendError -> renderError(state) { sendMessage() }
            is SendMessageState.GeneralError -> renderError(state) { presenter.dispatch(MessageAction.Retry) }
            is SendMessageState.MessageSent -> showSentState(state.showPreviousMessages)
            is ViewState.ErrorState -> renderError(state, null)
            is ViewState.Idle -> presenter.dispatch(MessageAction.Load)
            else -> Unit
        }
    }

    override fun setupColors() {
        // The primary color fills the status bar and the toolbar backgrounds and scrim, and the
        // text color is used for the collapsed title.
        val primaryColor = colors.primaryColor
        val top = colors.primaryColor
        val titles = colors.textColor

        window.setStatusBarColor(primaryColor)

        binding.toolbarExpandedTitle.tintIcons(colors)
        binding.toolbarSubtitle.tintIcons(colors)
        binding.toolbarSubtitle2.tintSecondaryIcons(colors)

        binding.collapsingToolbar.setCollapsedTitleTextColor(titles)
        binding.collapsingToolbar.setBackgroundColor(top)
        binding.appBarLayout.setBackgroundColor(top)
        binding.collapsingToolbar.setContentScrimColor(top)
    }

    override fun setupTitles() {
        setTitle(strings.sendMessageTitle())
        binding.toolbarSubtitle.setText(strings.sendMessageSubtitle())
        binding.toolbarSubtitle2.setText(strings.sendMessageSubtitleSecondary())
        binding.toolbarExpandedTitle.setText(strings.sendMessageTitle())
    }

    private fun sendMessage() {
        presenter.dispatch(MessageAction.SendMessage(binding.messageForm.formFieldValues()))
    }

    private fun setupToolbar(title: String) {
        // The listener reports only changes of state: when expanded or partly scrolled, the title
        // is blanked and the subtitles and agents header show; when fully collapsed, the title
        // shows and those views are made invisible.
        binding.appBarLayout.addOnOffsetChangedListener(object : OffsetChangedListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> hideToolbarDetails()
                    State.IDLE -> hideToolbarDetails()
                    State.COLLAPSED -> showToolbarTitle(title)
                }
            }
        })
        binding.collapsingToolbar.title = title
        setSupportActionBar(toolbar)
    }

    private fun hideToolbarDetails() {
        // Blanked with a single space while expanded, since toolbarExpandedTitle shows the title
        // in that state.
        binding.collapsingToolbar.title = " "
        binding.toolbarSubtitle.show()
        binding.toolbarSubtitle2.show()
        binding.agentsHeader.show()
    }

    private fun showToolbarTitle(title: String) {
        binding.collapsingToolbar.title = title
        binding.toolbarSubtitle.makeInvisible()
        binding.toolbarSubtitle2.makeInvisible()
        binding.agentsHeader.makeInvisible()
    }

    private fun showForm() {
        binding.messageSentView.hide()
        binding.beaconLoading.hide()
        binding.errorView.hide()
        binding.messageForm.show()
        binding.beaconBottomBar.show()
    }

    private fun updateSubject() {
        // Each update helper reads the whole form but dispatches only its one field; the form
        // calls them through the callbacks passed in renderContent.
        binding.messageForm
            .formFieldValues()
            .subject
            .also { presenter.dispatch(MessageAction.UpdateSubject(it)) }
    }

    private fun updateMessage() {
        binding.messageForm
            .formFieldValues()
            .message
            .also { presenter.dispatch(MessageAction.UpdateMessage(it)) }
    }

    private fun updateEmail() {
        binding.messageForm
            .formFieldValues()
            .email
            .also { presenter.dispatch(MessageAction.UpdateEmail(it)) }
    }

    private fun updateName() {
        binding.messageForm
            .formFieldValues()
            .name
            .also { presenter.dispatch(MessageAction.UpdateName(it)) }
    }

    private fun showFormError() {
        val error = strings.formErrorMessage()
        binding.messageForm.showSnackbar(error)
    }

    private fun openUri(uri: Uri) {
        this.launchUri(uri)
    }

    private fun sendCustomField(field: CustomField, value: CustomFieldValue) {
        presenter.dispatch(MessageAction.UpdateCustomField(field, value))
    }

    private fun renderContent(state: SendMessageState.Form) {
        // Each Form state puts the form back in front of the loading, error and sent views before
        // filling it.
        currentState = state

        showForm()

        if (!isInitialized) {
            isInitialized = true
            setToolbarExpanded(true)
        }

        binding.agentsHeader.renderAgents(state.agents)
        // The callbacks are positional: open attachment, remove attachment, subject, message,
        // email, name, then custom field. Their order has to match the render signature.
        binding.messageForm.render(
            state,
            { openUri(it.toUri()) },
            { presenter.dispatch(MessageAction.RemoveAttachment(it)) },
            { updateSubject() },
            { updateMessage() },
            { updateEmail() },
            { updateName() },
            { field, value -> sendCustomField(field, value) },
            state.formState
        )
        // The attach button appears according to the config flag; it dispatches PickAttachment,
        // and the PickFile event then opens the system picker.
        binding.beaconBottomBar.render(
            state.config.allowAttachments,
            { presenter.dispatch(MessageAction.PickAttachment) },
            { sendMessage() },
        )

        renderMissingFields(missingFields = state.missingFields)
    }

    private fun renderMissingFields(missingFields: MissingFields) {
        binding.messageForm.renderMissingFields(missingFields)
    }

    private fun showLoading() {
        binding.beaconLoading.hideKeyboard()
        binding.messageSentView.hide()
        binding.messageForm.hide()
        binding.errorView.hide()
        binding.beaconLoading.show()
        binding.beaconBottomBar.hide()
    }

    private fun showFileMessage(fileName: String) {
        showForm()
        val message = strings.attachmentErrorMessage(fileName)
        rootView.showSnackbar(message)
    }

    /**
     * A null action gives an error view with no button, as for a plain ErrorState; otherwise the
     * button runs the given retry.
     */
    private fun renderError(event: ViewState.ErrorState, action: (() -> Unit)?) {
        binding.messageForm.hideKeyboard()
        binding.beaconBottomBar.hide()
        binding.beaconLoading.hide()
        binding.messageForm.hide()
        binding.beaconBottomBar.hide()

        binding.errorView.setErrorType(
            ErrorView.ErrorType.BeaconViewStateError(
                event.exception,
                action?.let { ErrorView.ErrorAction(onButtonClick = { action() }) }
            )
        ).show()
    }

    private fun readMessageExtra() {
        (intent.extras?.get("EXTRA_MESSAGE") as? String)?.let {
            binding.messageContainer.show()
            binding.message.setText(it)
        }
    }

    private fun setupNavigation() {
        // Up navigation is enabled only when the navigation helper says there is somewhere to go
        // back to; otherwise it is hidden.
        if (navigationHelper.canGoBack(this)) {
            supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(true)
                it.setHomeButtonEnabled(true)
            }
        } else {
            hideUpNavigation()
        }
    }

    // Pins the collapsing toolbar at toolbar height so it no longer scrolls.
    private fun configureAppBar() {
        binding.collapsingToolbar.layoutParams = (binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams).apply {
            // Clearing the scroll flags stops the bar from scrolling. The height is taken from the
            // toolbar, or from the toolbar-height dimension when the toolbar is null.
            scrollFlags = 0
            height = toolbar?.height ?: resources.getDimensionPixelSize(R.dimen.hs_beacon_toolbar_height)
        }
    }

    private fun setToolbarExpanded(expanded: Boolean) {
        if (expanded) {
            binding.toolbarExpandedContent.show()
            binding.toolbarExpandedTitle.show()
            binding.appBarLayout.expand()
        } else {
            binding.appBarLayout.collapse()
        }
    }

    private fun showSentState(showPreviousMessages: Boolean) {
        // Collapses and then pins the app bar, so the expanded header cannot come back over the
        // confirmation view.
        binding.appBarLayout.collapse()
        configureAppBar()
        binding.messageSentView.hideKeyboard()

        binding.messageSentView.renderConversationSentSuccessfully(
            showPreviousMessages,
            { binding.messageForm.startNew(); presenter.dispatch(MessageAction.StartNewMessage) },
            {
                ConversationsActivity.start(this)
                // This goes through the overridden finish, so the presenter still decides how the
                // screen closes.
                finish()
            }
        )

        binding.messageSentView.show()
        binding.beaconLoading.hide()
        binding.messageForm.hide()
        binding.errorView.hide()
        binding.beaconBottomBar.hide()

        // Reports success to a caller that used startForResult.
        setResult(Activity.RESULT_OK)
    }

    private fun showUploadError(event: AttachmentUploadException) {
        // Nothing is shown when the exception has no message.
        val message = event.message ?: return
        binding.messageForm.showSnackbar(message)
    }

    /**
     * Turns raw offsets into three states and calls onStateChanged only when the state changes.
     * With a totalScrollRange of 300, an offset of 0 gives EXPANDED, -300 or less gives COLLAPSED
     * and -150 gives IDLE; repeated offsets in one band fire nothing. Since lastState starts as
     * IDLE, a first offset in the middle band reports nothing.
     */
    abstract class OffsetChangedListener : AppBarLayout.OnOffsetChangedListener {

        private var lastState: State = State.IDLE

        enum class State { EXPANDED, COLLAPSED, IDLE }

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            lastState = when {
                verticalOffset == 0 -> {
                    if (lastState != State.EXPANDED) {
                        onStateChanged(appBarLayout, State.EXPANDED)
                    }
                    State.EXPANDED
                }
                abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                    if (lastState != State.COLLAPSED) {
                        onStateChanged(appBarLayout, State.COLLAPSED)
                    }
                    State.COLLAPSED
                }
                else -> {
                    if (lastState != State.IDLE) {
                        onStateChanged(appBarLayout, State.IDLE)
                    }
                    State.IDLE
                }
            }
        }

        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

    }

    companion object Launcher {

        fun createIntent(context: Activity): Intent {
            return Intent(context, SendMessageActivity::class.java)
        }

        fun createMessageIntent(context: Activity, message: String): Intent {
            return createIntent(context).apply {
                putExtra("EXTRA_MESSAGE", message)
            }
        }

        /**
         * 1003 is used both as the request code and as an extra, so that handleBack can tell this
         * launch path apart.
         */
        fun startForResult(context: Activity, homeIsBackStack: Boolean) {
            createIntent(context).putExtras(
                bundleOf(
                    "EXTRA_FOR_RESULT_REQUEST_CODE" to 1003,
                    "EXTRA_HOME_IS_BACK_STACK" to homeIsBackStack
                )
            ).also {
                context.startActivityForResult(it, 1003)
            }
        }

    }
}
