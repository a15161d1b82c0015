/*
 * Immutable state of one article card. Because it is a data class, equality decides which cards
 * the adapter rebinds.
 */
package com.melvinia.beacon.internal.presentation.ui.article

/**
 * One card of the article screen: loading, loaded (title and rendered HTML), or failed. Links in
 * the HTML to the URLs in linkedArticleUrls open those articles (URL to article id).
 */
data class ArticleUi(
    val id: String,
    val status: Status = Status.LOADING,
    val title: String = "",
    val url: String = "",
    val html: String = "",
    val linkedArticleUrls: Map<String, String> = emptyMap()
) {
    /**
     * NOT_FOUND and ERROR both show the error view, but with different actions.
     */
    enum class Status { LOADING, LOADED, NOT_FOUND, ERROR }
}
