package com.melvinia.beacon.internal.presentation.ui.chat

/** What the chat screen does around ChatRatingView's own rating transitions. */
internal interface ChatMotionDelegate {
    /** The rating panel is about to slide in: the composer goes and the header stays collapsed. */
    fun onRatingStarted()
}
