/*
 * Every input from the rating panel: the agent and the show request, the face choices, feedback
 * editing, and closing or skipping. ChatRatingReducer handles each one against RatingState.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.rating

import chat.ui.AuthorUi

/** What ChatRatingView tells its view model. */
internal sealed class RatingIntent {
    /** The chat to rate had this agent; the first one opens the rating panel. */
    data class AgentAssigned(val agent: AuthorUi) : RatingIntent()
    /** The chat screen asks for the panel; it opens once the agent is known. */
    object ShowRequested : RatingIntent()
    /**
     * The three faces, one for each RatingState.RatingOption value.
     */
    object PositiveRatingClicked : RatingIntent()
    object NeutralRatingClicked : RatingIntent()
    object NegativeRatingClicked : RatingIntent()
    /** The read-only feedback field was tapped: the feedback editor opens. */
    object ReadOnlyFeedbackTapped : RatingIntent()
    /** The confirmation's button after the rating was sent: the rating is over. */
    object EditFeedbackRequested : RatingIntent()
    /** "No thanks": the rating is skipped, after confirming when feedback would be lost. */
    object CloseRequested : RatingIntent()
    /**
     * Carries the full feedback text. RatingState enables submitting only with a face chosen and
     * at most 500 characters.
     */
    data class FeedbackSubmitted(val feedback: String) : RatingIntent()
    /**
     * Sent on each edit, carrying the whole current text rather than the change.
     */
    data class FeedbackChanged(val feedback: String) : RatingIntent()
    /**
     * The answer to the question DiscardRequestedEvent asks.
     */
    object DiscardConfirmed : RatingIntent()
    object SkipRequested : RatingIntent()
    /** The panel came back to the chosen face with the editor closed. */
    object RatingSelectedReached : RatingIntent()
}
