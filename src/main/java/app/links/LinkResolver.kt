/*
 * Turns a URL into a LinkTarget, trying the linked-article lookup first and rewriting it as an
 * external link only when no article id is found; Unresolved results when both return null.
 */
package app.links

import app.urls.UrlRewriter

/**
 * Resolves a URL either to a linked article to load or to an external link to open.
 */
internal class LinkResolver(private val embeddedUrlParser: UrlRewriter) {
    fun resolve(url: String, linkedArticleUrls: Map<String, String>): LinkTarget {
        val articleId = embeddedUrlParser.rewriteLinkedArticleUrl(url, linkedArticleUrls)

        // A null id means the URL did not match the linked articles, so it falls through to
        // external-link handling.
        return if (articleId == null) {
            toExternalLink(url)
        } else {
            LinkTarget.LoadArticle(articleId)
        }
    }

    private fun toExternalLink(url: String): LinkTarget {
        val fullUrl = embeddedUrlParser.rewriteUrl(url)

        // A null from rewriteUrl becomes Unresolved rather than an error.
        return if (fullUrl == null) {
            LinkTarget.Unresolved
        } else {
            LinkTarget.LoadExternalLink(fullUrl)
        }
    }

    sealed class LinkTarget {
        object Unresolved : LinkTarget()
        data class LoadArticle(val articleId: String) : LinkTarget()
        data class LoadExternalLink(val url: String) : LinkTarget()
    }
}
