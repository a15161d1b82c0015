/*
 * How the rating ended, sent or skipped; RatingSelectedEvent carries it out to the chat screen.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.rating

/** How the chat's rating ended, as the chat screen hears it. */
internal sealed class RatingEffect {
    object RatingSent : RatingEffect()
    object RatingSkipped : RatingEffect()
}
