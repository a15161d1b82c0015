/*
 * Callers can check isValid before using a suggestion; it is derived from the fields each time it
 * is read.
 */
package com.melvinia.beacon.model

/**
 * An article the host app suggests: by docs id, or as a link with its own title.
 */
sealed class SuggestedArticle {
    abstract val isValid: Boolean

    data class SuggestedArticleWithId(val id: String) : SuggestedArticle() {
        /**
         * A blank or whitespace-only id is invalid.
         */
        override val isValid: Boolean get() = id.isNotBlank()
    }

    data class SuggestedArticleWithUrl(val url: String, val title: String) : SuggestedArticle() {
        /**
         * Both fields are needed: a url with a title of " " is invalid.
         */
        override val isValid: Boolean get() = url.isNotBlank() && title.isNotBlank()
    }
}
