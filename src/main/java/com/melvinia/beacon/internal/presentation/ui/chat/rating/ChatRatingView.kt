/*
 * Drives the post-chat rating panel inside the chat screen's MotionLayout, as the view half of an
 * MVI pair: clicks, text edits and keyboard changes become RatingIntent values for the injected
 * view model, and the states it renders become MotionLayout transitions and widget updates.
 * renderState first paints icons, agent and character counter, then moves the layout to the scene
 * state that matches the status. A shared transition listener reacts when scenes settle, turning
 * focus and the feedback transition on or off and reporting RatingSelectedReached. Layout and
 * scroll listeners on the chat history keep its scroll position steady while the panel changes
 * height. Once a rating effect is emitted, those listeners are removed and the effect is exposed
 * as LiveData.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.rating

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ChatActivityBinding
import chat.ui.AuthorUi
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.internal.presentation.ui.chat.ChatMotionDelegate
import com.melvinia.beacon.ui.R
import com.melvinia.common.coroutines.EventFlow
import com.melvinia.common.lifecycle.Event
import com.melvinia.common.mvi.MviView
import com.melvinia.common.mvi.MviViewModel
import di.BeaconKoinComponent
import app.view.ext.applyButtonColors
import ext.clearFocusOn
import app.view.ext.fadeIn
import app.view.ext.fadeOut
import app.view.ext.hideKeyboard
import app.view.ext.isLandscape
import ext.onTextChanged
import ext.requestFocusOn
import app.view.ext.showKeyboard
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import app.rating.RatingState as RatingStatus
import timber.log.Timber
import app.ui.ColorScheme
import app.ui.StringResolver
import util.exhaustive

internal class ChatRatingView private constructor(
    private val motionLayout: MotionLayout,
    private val motionSceneDelegate: ChatMotionDelegate,
) : MviView<RatingIntent, RatingState, RatingEvent>, BeaconKoinComponent {

    private val binding = ChatActivityBinding.bind(motionLayout)
    private val viewContext get() = motionLayout.context
    private val strings: StringResolver by inject()
    private val buttonStyle: ColorScheme by inject()
    /**
     * The named qualifier picks the rating view model out of the other MviViewModel bindings with
     * the same type parameters.
     */
    override val viewModel: MviViewModel<RatingIntent, RatingState, RatingEvent> by inject(
        qualifier = named("CV_CHAT_RATING")
    )
    /**
     * One-off effects for the host screen, filled only by emitEffect and read through
     * getRatingEvents.
     */
    private val events = EventFlow<RatingEffect>()

    private val transitionListener = object : TransitionAdapter() {
        override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
            // The keyboard stays up only when isKeyboardOpen reports true and the target is one of
            // the two feedback states. Any other transition drops focus and the keyboard before it
            // animates.
            if (!isKeyboardOpen() || !isFeedbackState(endId)) {
                hideFeedbackKeyboard()
            }
        }

        override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
            // -1 is MotionLayout's unset id, reported when no state has been reached, so nothing
            // is toggled then.
            if (currentId == -1) return
            // The add-feedback transition and the editable field are live only while a feedback
            // state is showing. Leaving one disables both, so a swipe or tap cannot reopen the
            // editor from another state.
            val enableTransition = isFeedbackState(currentId)
            setFeedbackTransitionEnabled(enableTransition)
            binding.ratingFeedbackEditMode.isEnabled = enableTransition
            when (currentId) {
                // In the portrait-style feedback state the editor is focused only when
                // isKeyboardOpen is false. The landscape variant always focuses it.
                addFeedbackState -> if (!isKeyboardOpen()) focusFeedbackEditor()
                addFeedbackLandscapeState -> focusFeedbackEditor()
                ratingSelectedState -> viewModel.interpret(RatingIntent.RatingSelectedReached)
            }
        }
    }

    /**
     * Running sum of the dy values seen by scrollListener. The layout listener uses it to limit
     * how far it scrolls back when the list grows.
     */
    private val scrollOffset = AtomicInteger(0)

    // Compensates the chat history scroll position when the layout height changes
    private val layoutChangeListener by lazy {
        View.OnLayoutChangeListener { v, _, _, _, bottom, _, _, _, oldBottom ->
            val direction = oldBottom - bottom
            if (abs(direction) > 0 && v != null) v.post {
                // direction is positive when the list got shorter and negative when it got taller.
                // Shrinking from bottom 1000 to 700 gives 300, and the list scrolls by 300.
                // Growing from 1000 to 1300 gives -300, which is used as is when the stored offset
                // is at least 300 in size. With a stored offset of 120, it scrolls by 120 instead.
                val offset = if (direction > 0 || abs(scrollOffset.get()) >= abs(direction)) {
                    direction
                } else {
                    scrollOffset.get()
                }
                // Posted so the scroll runs after the current layout pass has applied the new
                // bounds.
                v.scrollBy(0, offset)
            }
        }
    }

    // Tracks how far the chat history has been scrolled
    private val scrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollOffset.addAndGet(dy)
            }
        }
    }

    /**
     * Runs after the property initializers above, so binding, the injected values and the
     * listeners already exist here.
     */
    init {
        observeKeyboard()
        setupViews()
        bindListeners()
    }

    /**
     * The same placeholder goes on both feedback fields, since text is mirrored from the editable
     * one into the read-only one.
     */
    private fun setupStrings() = strings.run {
        binding.ratingFeedbackReadOnly.hint = chatRatingPlaceholder()
        binding.ratingFeedbackEditMode.hint = chatRatingPlaceholder()
        binding.btnNoThanks.text = chatRatingSkipLabel()
        binding.btnDone.text = chatRatingButtonLabel()
        binding.ratingConfirmationView.title.text = chatEndCalloutHeading()
        binding.ratingConfirmationView.message.text = chatEndCalloutMessage()
        binding.ratingConfirmationView.confirmationButton.text = chatEndCalloutLinkText()
        Unit
    }

    private fun setupViews() {
        setupStrings()
        applyButtonStyles()
    }

    private fun enterAddFeedbackExpanded() {
        setScrollListenersEnabled(false)
        setFeedbackTransitionEnabled(true)
        // The scroll listeners are detached before the expanded editor opens. Its height change is
        // then not fed back into the chat history scroll.
        motionLayout.transitionToState(addFeedbackState)
    }

    private fun enterRatingState() {
        // Order matters. The listener and scroll tracking are attached first, then the delegate is
        // told. The layout then jumps to the chat-ended state, and setTransition selects the
        // rate-chat transition so that transitionToEnd animates from that state.
        observeTransitionChanges()
        setScrollListenersEnabled(true)
        motionSceneDelegate.onRatingStarted()
        motionLayout.transitionToState(chatEndedRateState)
        motionLayout.setTransition(rateChatTransition)
        motionLayout.transitionToEnd()
    }

    private fun applyButtonStyles() {
        binding.btnDone.applyButtonColors(buttonStyle)
        binding.ratingConfirmationView.confirmationButton.applyButtonColors(buttonStyle)
    }

    /**
     * Saving and restoring are handed to the view model. Rendering after a restore comes from the
     * states it then emits.
     */
    fun saveState(outState: Bundle) {
        viewModel.saveViewState(outState)
    }

    fun restoreState(inState: Bundle) {
        viewModel.restoreViewState(inState)
    }

    private fun bindListeners() = binding.run {
        binding.positiveRating.setOnClickListener { onPositiveRatingRequested() }
        binding.neutralRating.setOnClickListener { onNeutralRatingRequested() }
        binding.negativeRating.setOnClickListener { onNegativeRatingRequested() }
        // The read-only field starts disabled. It is enabled only in showAddFeedbackCollapsed, and
        // clicking it sends ReadOnlyFeedbackTapped.
        binding.ratingFeedbackReadOnly.isEnabled = false
        binding.ratingFeedbackReadOnly.setOnClickListener { onReadOnlyFeedbackTapped() }
        // The field opens the landscape editing state only when isKeyboardOpen is true and the
        // layout is still in the plain add-feedback state. Otherwise the tap does nothing extra.
        binding.ratingFeedbackEditMode.setOnClickListener { view ->
            if (isKeyboardOpen() && motionLayout.currentState == addFeedbackState) {
                motionLayout.transitionToState(addFeedbackLandscapeState)
                (view as EditText).requestFocusOn()
                view.showKeyboard()
            }
        }
        binding.btnNoThanks.setOnClickListener { onCloseRequested() }
        binding.btnDone.setOnClickListener { onFeedbackSubmitted() }
        binding.ratingConfirmationView.confirmationButton.setOnClickListener { onEditFeedbackRequested() }
        // Every edit is copied into the read-only field and sent to the view model, which computes
        // the counter, color and submit state that renderRatingSummary shows.
        binding.ratingFeedbackEditMode.onTextChanged { editableText ->
            binding.ratingFeedbackReadOnly.setText(editableText)
            viewModel.interpret(RatingIntent.FeedbackChanged(editableText.toString()))
        }
        Unit
    }

    fun onAssignedAgentChanged(authorUi: AuthorUi) {
        viewModel.interpret(RatingIntent.AgentAssigned(authorUi))
    }

    /**
     * True for both the portrait and landscape add-feedback scene states.
     */
    private fun isFeedbackState(stateID: Int) = stateID == addFeedbackState || stateID == addFeedbackLandscapeState

    /**
     * Only RatingSelectedEvent leads to an outward effect. The other two events adjust listeners
     * or open a dialog.
     */
    fun handleEvent(event: RatingEvent) {
        when (event) {
            is RatingEvent.TransitionsObservedEvent -> observeTransitionChanges()
            is RatingEvent.DiscardRequestedEvent -> showDiscardDialog()
            is RatingEvent.RatingSelectedEvent -> emitEffect(event.effect)
        }
    }

    /**
     * applyState runs for every status, including IDLE, so icons and counter stay current even
     * when no transition is started.
     */
    fun renderState(state: RatingState) {
        applyState(state)
        when (state.status) {
            RatingStatus.IDLE -> Unit
            RatingStatus.RATING -> enterRatingState()
            RatingStatus.ADDING_FEEDBACK_COLLAPSED -> showAddFeedbackCollapsed()
            RatingStatus.ADDING_FEEDBACK_EXPANDED -> enterAddFeedbackExpanded()
            RatingStatus.RATING_SENT -> showRatingSent()
            RatingStatus.RATING_SKIPPED -> showRatingSkipped()
        }.exhaustive
    }

    private fun setFeedbackTransitionEnabled(enableTransition: Boolean) {
        // Toggles only the add-feedback transition in the scene and leaves the others as they are.
        motionLayout.getTransition(addFeedbackTransition).setEnable(enableTransition)
    }

    /**
     * Exactly one of the three icons is shown as on, and the other two are reset to off. The same
     * holds in the two functions below.
     */
    private fun showNegativeRating() {
        binding.positiveRating.setImageResource(R.drawable.hs_beacon_ic_rating_positive_off)
        binding.neutralRating.setImageResource(R.drawable.hs_beacon_ic_rating_neutral_off)
        binding.negativeRating.setImageResource(R.drawable.hs_beacon_ic_rating_negative_on)
    }

    private fun showNeutralRating() {
        binding.positiveRating.setImageResource(R.drawable.hs_beacon_ic_rating_positive_off)
        binding.neutralRating.setImageResource(R.drawable.hs_beacon_ic_rating_neutral_on)
        binding.negativeRating.setImageResource(R.drawable.hs_beacon_ic_rating_negative_off)
    }

    private fun showPositiveRating() {
        binding.positiveRating.setImageResource(R.drawable.hs_beacon_ic_rating_positive_on)
        binding.neutralRating.setImageResource(R.drawable.hs_beacon_ic_rating_neutral_off)
        binding.negativeRating.setImageResource(R.drawable.hs_beacon_ic_rating_negative_off)
    }

    private fun showDiscardDialog() {
        val builder = AlertDialog.Builder(motionLayout.context)
        builder.setTitle(R.string.hs_beacon_chat_rating_discard_changes_message)
        // Only the positive button reaches the view model. The negative button closes the dialog
        // and leaves the rating state unchanged.
        builder.setPositiveButton(R.string.hs_beacon_chat_rating_discard_changes_button_positive) { _, _ ->
            viewModel.interpret(RatingIntent.DiscardConfirmed)
        }
        builder.setNegativeButton(R.string.hs_beacon_chat_rating_discard_changes_button_negative) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    private fun showAddFeedbackCollapsed() {
        // The read-only field starts disabled in bindListeners. It becomes tappable here, where
        // the collapsed feedback state is shown.
        binding.ratingFeedbackReadOnly.isEnabled = true
        motionLayout.transitionToState(ratingSelectedState)
    }

    private fun focusFeedbackEditor() {
        binding.ratingFeedbackEditMode.requestFocusOn()
        binding.ratingFeedbackEditMode.showKeyboard()
    }

    private fun showRatingSent() {
        motionLayout.transitionToState(ratingSentState)
    }

    private fun showRatingSkipped() {
        motionLayout.transitionToState(skipRatingState)
    }

    fun skipRating() {
        viewModel.interpret(RatingIntent.SkipRequested)
    }

    /** Opens the rating panel for the agent already given, if it is not open yet. */
    fun show() {
        viewModel.interpret(RatingIntent.ShowRequested)
    }

    /**
     * Returns false when the context is not an Activity. Otherwise it returns the activity's
     * landscape check, so the callers' keyboard decisions depend on orientation.
     */
    private fun isKeyboardOpen(): Boolean {
        val context = viewContext as? Activity ?: return false
        return context.isLandscape()
    }

    /**
     * Adds or removes the two lazily created listeners as a pair, so the offset is tracked only
     * while compensation is active.
     */
    private fun setScrollListenersEnabled(enable: Boolean) {
        with(binding.chatHistoryRecycler) {
            if (enable) {
                addOnLayoutChangeListener(layoutChangeListener)
                addOnScrollListener(scrollListener)
            } else {
                removeOnLayoutChangeListener(layoutChangeListener)
                removeOnScrollListener(scrollListener)
            }
        }
    }

    private fun hideFeedbackKeyboard() {
        binding.ratingFeedbackEditMode.hideKeyboard()
        binding.ratingFeedbackEditMode.clearFocusOn()
    }

    private fun observeKeyboard() {
        // Without an Activity context no keyboard listener is registered at all.
        val context = viewContext as? Activity ?: return

        KeyboardVisibilityEvent.setEventListener(context) { isOpen ->
            if (!isKeyboardOpen()) return@setEventListener
            val currentState = motionLayout.currentState
            when {
                isOpen && currentState == addFeedbackState -> motionLayout.transitionToState(addFeedbackLandscapeState)
                !isOpen && currentState == addFeedbackLandscapeState -> motionLayout.transitionToState(addFeedbackState)
            }
        }
    }

    private fun observeTransitionChanges() {
        Timber.tag("RatingMotion").d("observeTransitionChanges")
        // Reached from enterRatingState and from TransitionsObservedEvent.
        motionLayout.addTransitionListener(transitionListener)
    }

    private fun emitEffect(effect: RatingEffect) {
        // The transition and scroll listeners are detached before the effect is published. Scene
        // changes after this point no longer drive focus, intents or scroll compensation.
        motionLayout.removeTransitionListener(transitionListener)
        setScrollListenersEnabled(false)
        events.value = effect
    }

    private fun onReadOnlyFeedbackTapped() {
        viewModel.interpret(RatingIntent.ReadOnlyFeedbackTapped)
    }

    private fun onEditFeedbackRequested() {
        viewModel.interpret(RatingIntent.EditFeedbackRequested)
    }

    private fun onNegativeRatingRequested() {
        viewModel.interpret(RatingIntent.NegativeRatingClicked)
    }

    private fun onNeutralRatingRequested() {
        viewModel.interpret(RatingIntent.NeutralRatingClicked)
    }

    private fun onPositiveRatingRequested() {
        viewModel.interpret(RatingIntent.PositiveRatingClicked)
    }

    private fun onCloseRequested() {
        viewModel.interpret(RatingIntent.CloseRequested)
    }

    private fun onFeedbackSubmitted() {
        // The keyboard is hidden before the current editor text is sent as the submitted feedback.
        binding.ratingFeedbackEditMode.hideKeyboard()
        viewModel.interpret(RatingIntent.FeedbackSubmitted(binding.ratingFeedbackEditMode.text.toString()))
    }

    override fun reactTo(event: RatingEvent) = handleEvent(event)
    override fun render(state: RatingState) = renderState(state)
    /**
     * Each call builds a new LiveData from the event flow, so callers should observe a single
     * returned instance.
     */
    fun getRatingEvents(): LiveData<Event<RatingEffect>> = events.event.asLiveData()
    private fun applyState(state: RatingState) {
        renderRatingIcons(state)
        renderAgent(state)
        renderRatingSummary(state)
    }

    private fun renderRatingIcons(state: RatingState) {
        // With no rating chosen, the icons keep whatever images they last had.
        val ratingOption = state.ratingOption ?: return
        when (ratingOption) {
            RatingState.RatingOption.NEGATIVE -> showNegativeRating()
            RatingState.RatingOption.NEUTRAL -> showNeutralRating()
            RatingState.RatingOption.POSITIVE -> showPositiveRating()
        }
    }

    private fun renderAgent(state: RatingState) {
        // The avatar and title change only when an agent is present. A null agent leaves the
        // previous ones showing.
        state.agent?.let { agent ->
            binding.chatRatingAssignedAgent.renderAvatarOrInitials(agent.getInitials(), agent.getPhoto())
            binding.ratingViewTitle.text = strings.chatRatingText(agent.getDisplayName())
        }
    }

    private fun renderRatingSummary(state: RatingState) = with(binding.ratingFeedbackCharCount) {
        binding.btnDone.isEnabled = state.isSubmitEnabled
        text = state.characterCount.toString()
        // charCountColor is a color resource id, resolved here and applied as the counter's
        // background tint.
        val colorStateList = ContextCompat.getColor(context, state.charCountColor).let { ColorStateList.valueOf(it) }
        backgroundTintList = colorStateList
        when {
            // fadeIn starts only when the counter is INVISIBLE, which is how fadeOut is asked to
            // leave it. Repeated renders while it is visible do not restart the animation.
            state.isCharCountVisible && this.visibility == View.INVISIBLE -> this.fadeIn()
            !state.isCharCountVisible -> this.fadeOut(invisibleAfter = true)
            else -> Unit
        }
    }

    /**
     * Scene state and transition ids shared by every instance, plus the only way to build the
     * view, because the constructor is private.
     */
    companion object Factory {
        private val addFeedbackState = R.id.hs_beacon_chat_header_cs_rate_chat_on_add_feedback
        private val addFeedbackLandscapeState = R.id.hs_beacon_chat_header_cs_rate_chat_on_add_feedback_landscape
        private val ratingSelectedState = R.id.hs_beacon_chat_header_cs_rate_chat_on_rating_selected
        private val ratingSentState = R.id.hs_beacon_chat_header_cs_rate_chat_on_rating_sent
        private val skipRatingState = R.id.hs_beacon_chat_header_cs_rate_chat_on_skip_rating
        private val chatEndedRateState = R.id.hs_beacon_chat_header_cs_chat_ended_rate
        private val rateChatTransition = R.id.transition_chat_header_rate_chat
        private val addFeedbackTransition = R.id.transition_chat_header_rate_chat_add_feedback

        fun create(
            chatActivity: ChatActivity,
            motionSceneDelegate: ChatMotionDelegate
        ): ChatRatingView {
            // The view works on the activity's chat motion layout, and ChatActivityBinding.bind in
            // the constructor looks up the rating widgets inside it.
            val motionLayout = chatActivity.binding.chatMotionLayout
            return ChatRatingView(motionLayout, motionSceneDelegate).apply {
                // The activity is bound as lifecycle owner right after construction, before the
                // instance is handed back.
                bindLifecycleOwner(chatActivity)
            }
        }
    }
}
