package com.melvinia.beacon.internal.presentation.ui.chat.rating

/** One-off things ChatRatingView does. */
internal sealed class RatingEvent {
    /** A restored panel follows its transitions again. */
    object TransitionsObservedEvent : RatingEvent()
    /** Ask before throwing away the feedback written. */
    object DiscardRequestedEvent : RatingEvent()
    /** The rating is over; the effect goes out to the chat screen. */
    data class RatingSelectedEvent(val effect: RatingEffect) : RatingEvent()
}
