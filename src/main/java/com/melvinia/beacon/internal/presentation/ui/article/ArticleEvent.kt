/*
 * One-off events the article reducer sends to ArticleActivity: close the screen, open an outside
 * URL, or report that a rating was sent.
 */
package com.melvinia.beacon.internal.presentation.ui.article

import app.mvi.ViewEvent

internal sealed class ArticleEvent : ViewEvent {
    object Close : ArticleEvent()
    data class OpenUrl(val url: String) : ArticleEvent()
    data class RatingSent(val articleId: String, val positive: Boolean) : ArticleEvent()
}
