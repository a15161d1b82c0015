/*
 * BeaconArticlesSuggestionConverter compares type with TYPE_LINK; any other value, "article"
 * included, becomes a docs article.
 */
package app.api

/**
 * One entry of the Beacon's suggestions: an article (type "article") or a link (type "link").
 */
data class BeaconSuggestionDocument(
    val type: String,
    val id: String = "",
    val name: String = "",
    val url: String = ""
) {
    companion object {
        const val TYPE_LINK = "link"
    }
}
