/*
 * Turns an article's details into one HTML page: the article text, with protocol-relative image
 * sources rewritten to https, goes inside an article element, and an optional related-articles
 * block built from the article's related previews follows it. The stylesheet is loaded from the
 * app's raw resources through a file URL, so the page only gets its styling in a web view that can
 * read android_res.
 */
package articles

import com.melvinia.beacon.internal.core.model.ArticleApi
import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.presentation.extensions.cleanUpPreview

class ArticleHtmlRenderer {

    /**
     * Rewrites protocol-relative sources ("src=\"//...") in the HTML to use https.
     */
    private fun fixProtocolRelativeUrls(text: String): String =
        text.replace("src=\"//", "src=\"https://")

    /**
     * Returns an empty string when there are no previews, so the page then has no related section
     * at all. Otherwise each preview becomes a card linking to its URL, and a null preview gives
     * an empty description.
     */
    private fun buildRelatedArticles(
        articlesPreview: List<ArticleApi.ArticleDocPreview>,
        relatedArticlesTitle: String
    ): String {
        var relatedArticlesContent = ""
        if (articlesPreview.isNotEmpty()) {
            val relatedArticles = StringBuilder()
            articlesPreview.forEach {
                relatedArticles.append(
                    """
            <a href="${it.url}" class="c-RelatedArticles__card">
                <div class="c-RelatedArticles__card-title">${it.name}</div>
                <div class="c-RelatedArticles__card-desc">${it.preview?.cleanUpPreview()
                        ?: ""}</div>
              </a>
        """
                )
            }

            // The title sits once above all cards, and the cards keep the order of the related
            // list.
            relatedArticlesContent = """
            <div class="c-RelatedArticles">
                <div class="c-RelatedArticles__content">
                <div class="c-RelatedArticles__title">$relatedArticlesTitle</div>
                    ${relatedArticles}
                </div>
            </div>
        """
        }
        return relatedArticlesContent
    }

    fun render(
        articleApi: ArticleDetailsApi,
        relatedArticlesTitle: String
    ): String {
        return """<!doctype html>
            <html>
            <head>
            <meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0'>
            <link rel='stylesheet' type='text/css' href='file:///android_res/raw/hs_beacon_article.css'>
            </head>
            <body>
                <div class="c-article-container">
                    <article id="fullArticle">${fixProtocolRelativeUrls(articleApi.text)}</article>
            </div>
            ${buildRelatedArticles(articleApi.related, relatedArticlesTitle)}
            </body>
            </html>"""
    }

    companion object
}
