package com.melvinia.beacon.internal.presentation.ui.chat.rating

import app.chat2.RateChat
import chat.ui.AuthorUi
import com.melvinia.common.mvi.MviCoroutineConfig
import com.melvinia.common.mvi.MviReducer
import kotlinx.coroutines.launch
import app.rating.RatingState as RatingStatus
import timber.log.Timber

/** The chat rating's rules: choosing a face, writing feedback, sending or skipping the rating. */
internal class ChatRatingReducer(
    private val rateChat: RateChat,
    coroutineConfig: MviCoroutineConfig
) : MviReducer<RatingIntent, RatingState, RatingEvent>(coroutineConfig) {

    override val reducerName = "ChatRatingReducer"
    override val initialState = RatingState()

    override fun reduce(action: RatingIntent, previousState: RatingState) {
        when (action) {
            is RatingIntent.AgentAssigned -> assignAgent(previousState, action.agent)
            RatingIntent.ShowRequested -> previousState.agent?.let { assignAgent(previousState, it) }
            RatingIntent.PositiveRatingClicked -> choose(previousState, RatingState.RatingOption.POSITIVE)
            RatingIntent.NeutralRatingClicked -> choose(previousState, RatingState.RatingOption.NEUTRAL)
            RatingIntent.NegativeRatingClicked -> choose(previousState, RatingState.RatingOption.NEGATIVE)
            RatingIntent.ReadOnlyFeedbackTapped -> if (previousState.status == RatingStatus.ADDING_FEEDBACK_COLLAPSED) {
                postState(previousState.copy(status = RatingStatus.ADDING_FEEDBACK_EXPANDED))
            }
            RatingIntent.RatingSelectedReached -> if (previousState.status == RatingStatus.ADDING_FEEDBACK_EXPANDED) {
                postState(previousState.copy(status = RatingStatus.ADDING_FEEDBACK_COLLAPSED))
            }
            is RatingIntent.FeedbackChanged -> if (action.feedback != previousState.feedback) {
                postState(previousState.copy(feedback = action.feedback))
            }
            is RatingIntent.FeedbackSubmitted -> submit(previousState.copy(feedback = action.feedback))
            // Feedback already written is only thrown away once the customer confirms it.
            RatingIntent.CloseRequested -> if (previousState.feedback.isNotBlank()) {
                postEvent(RatingEvent.DiscardRequestedEvent)
            } else {
                skip(previousState)
            }
            RatingIntent.DiscardConfirmed, RatingIntent.SkipRequested -> skip(previousState)
            RatingIntent.EditFeedbackRequested -> postEvent(RatingEvent.RatingSelectedEvent(RatingEffect.RatingSent))
        }
    }

    /** The chat screen repeats the agent on each of its renders; only a change is posted. */
    private fun assignAgent(previousState: RatingState, agent: AuthorUi) {
        val status = if (previousState.status == RatingStatus.IDLE) RatingStatus.RATING else previousState.status
        val state = previousState.copy(agent = agent, status = status)
        if (state != previousState) postState(state)
    }

    /** The first face chosen opens the feedback; choosing another one later only changes the face. */
    private fun choose(previousState: RatingState, option: RatingState.RatingOption) {
        val status = if (previousState.status == RatingStatus.RATING) RatingStatus.ADDING_FEEDBACK_COLLAPSED else previousState.status
        postState(previousState.copy(ratingOption = option, status = status))
    }

    private fun submit(state: RatingState) {
        val option = state.ratingOption
        if (option == null || !state.isSubmitEnabled) {
            postState(state)
            return
        }
        appCoroutineScope.launch {
            when (val result = rateChat.rateChat(RateChat.Rating.valueOf(option.name), state.feedback)) {
                is RateChat.RateChatResult.Success -> postState(state.copy(status = RatingStatus.RATING_SENT))
                // The panel stays as it was, so the customer can send it again.
                is RateChat.RateChatResult.Error -> {
                    Timber.w(result.error, "The chat rating was not sent")
                    postState(state)
                }
            }
        }
    }

    private fun skip(previousState: RatingState) {
        postState(previousState.copy(status = RatingStatus.RATING_SKIPPED))
        postEvent(RatingEvent.RatingSelectedEvent(RatingEffect.RatingSkipped))
    }
}
