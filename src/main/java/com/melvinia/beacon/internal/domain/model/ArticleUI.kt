/*
 * Turns an ArticleApi into the model the answers list shows. fromApi's when has no else branch, so
 * a new kind of ArticleApi won't compile until it is mapped here.
 */
package com.melvinia.beacon.internal.domain.model

import com.melvinia.beacon.internal.core.model.ArticleApi

/**
 * An article as the answers list shows it: a docs article (opened in the article screen) or a
 * link the host app suggested (opened in the browser).
 */
sealed class ArticleUI {
    abstract val title: String
    abstract val url: String

    companion object {
        /**
         * A link keeps only its name, as the title, and its url.
         */
        fun fromApi(article: ArticleApi): ArticleUI = when (article) {
            is ArticleApi.ArticleDocPreview -> fromArticleSearch(article)
            is ArticleApi.ArticleLink -> ArticleLinkUI(article.name, article.url)
        }

        /**
         * A docs article also keeps its id and its preview text.
         */
        fun fromArticleSearch(article: ArticleApi.ArticleDocPreview): ArticleUI =
            ArticleDocUI(article.id, article.name, article.preview, article.url)
    }
}

data class ArticleDocUI(
    val id: String,
    override val title: String,
    val preview: String,
    override val url: String
) : ArticleUI()

data class ArticleLinkUI(override val title: String, override val url: String) : ArticleUI()
