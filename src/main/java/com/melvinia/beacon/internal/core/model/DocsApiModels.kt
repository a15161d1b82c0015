/*
 * ArticleApi's two kinds share name and url so that lists can show either one.
 * BeaconArticlesSuggestionConverter builds them from a suggestion, a fetched article or a host-app
 * link, and the remaining classes are response and request bodies with defaults.
 */
package com.melvinia.beacon.internal.core.model

import app.api.BeaconSuggestionDocument
import com.melvinia.beacon.internal.presentation.extensions.cleanUpPreview
import com.melvinia.beacon.model.SuggestedArticle

/**
 * An article as lists show it: a docs article, or a link the host app suggested.
 */
sealed class ArticleApi {
    abstract val name: String
    abstract val url: String

    data class ArticleDocPreview(
        val id: String,
        override val name: String,
        val preview: String = "",
        override val url: String = ""
    ) : ArticleApi()

    data class ArticleLink(override val name: String, override val url: String) : ArticleApi()
}

data class ArticleDetailsApi(
    val id: String,
    val name: String,
    val text: String = "",
    val url: String = "",
    val related: List<ArticleApi.ArticleDocPreview> = emptyList()
)

/**
 * A default-built response is one empty page.
 */
data class ArticleSearchResponseApi(
    val items: List<ArticleApi.ArticleDocPreview> = emptyList(),
    val page: Int = 1,
    val pages: Int = 1
)

data class ArticleSuggestionsResponseApi(val items: List<BeaconSuggestionDocument> = emptyList())

/**
 * Suggestions of type "link" become links; the others are docs articles.
 */
class BeaconArticlesSuggestionConverter {
    /**
     * type is compared exactly with "link", so "article", "Link" or an empty type all give a docs
     * preview with an empty preview text.
     */
    fun map(document: BeaconSuggestionDocument): ArticleApi =
        if (document.type == BeaconSuggestionDocument.TYPE_LINK) {
            ArticleApi.ArticleLink(document.name, document.url)
        } else {
            ArticleApi.ArticleDocPreview(document.id, document.name, url = document.url)
        }

    /** An article the host app suggested by id, as fetched. */
    fun map(article: ArticleDetailsApi): ArticleApi =
        ArticleApi.ArticleDocPreview(article.id, article.name, article.text.cleanUpPreview().take(PREVIEW_LENGTH), article.url)

    /** A link the host app suggested with its own title. */
    fun map(link: SuggestedArticle.SuggestedArticleWithUrl): ArticleApi = ArticleApi.ArticleLink(link.title, link.url)

    private companion object {
        // The preview keeps the first 120 characters after cleanUpPreview, so a 300-character text
        // is cut to 120 and a shorter one is kept whole.
        const val PREVIEW_LENGTH = 120
    }
}

data class RegisterPushTokenRequestBodyApi(val token: String)

data class SubscribePushRequestBodyApi(val installId: String)

data class CustomFieldValue(val value: String)
