/*
 * Bridges the sealed SuggestedArticle type to one flat JSON shape for Moshi. Writing maps each
 * subtype to a SerializableSuggestedArticle, and reading picks the subtype from the fields that
 * are present. get() returns the adapter objects to register on the Moshi builder.
 */
package com.melvinia.beacon.internal.core.model.adapter

import com.melvinia.beacon.model.SerializableSuggestedArticle
import com.melvinia.beacon.model.SuggestedArticle
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi adapters for the types the reflective adapter cannot build.
 */
internal object BeaconCoreMoshiAdapters {
    fun get(): List<Any> = listOf(SuggestedArticleAdapter)

    /**
     * A suggested article is stored as {id} or {url, title}.
     */
    private object SuggestedArticleAdapter {
        @ToJson
        fun toJson(article: SuggestedArticle) = when (article) {
            is SuggestedArticle.SuggestedArticleWithId -> SerializableSuggestedArticle(id = article.id)
            is SuggestedArticle.SuggestedArticleWithUrl ->
                SerializableSuggestedArticle(url = article.url, title = article.title)
        }

        // An id always wins: any object with an id reads as the id form. Otherwise url and title
        // default to empty strings, so {} becomes a with-URL article whose url and title are both
        // empty.
        @FromJson
        fun fromJson(json: SerializableSuggestedArticle): SuggestedArticle =
            json.id?.let { SuggestedArticle.SuggestedArticleWithId(it) }
                ?: SuggestedArticle.SuggestedArticleWithUrl(json.url.orEmpty(), json.title.orEmpty())
    }
}
