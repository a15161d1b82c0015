package com.melvinia.beacon.internal.core.model

import app.api.BeaconSuggestionDocument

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
    fun map(document: BeaconSuggestionDocument): ArticleApi =
        if (document.type == BeaconSuggestionDocument.TYPE_LINK) {
            ArticleApi.ArticleLink(document.name, document.url)
        } else {
            ArticleApi.ArticleDocPreview(document.id, document.name, url = document.url)
        }
}

data class RegisterPushTokenRequestBodyApi(val token: String)

data class SubscribePushRequestBodyApi(val installId: String)

data class CustomFieldValue(val value: String)
