/*
 * View state for the article screen. By default it is not docs-only and has no articles.
 */
package app.state

import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import com.melvinia.beacon.internal.presentation.ui.article.ArticleUi

internal data class ArticleViewState(
    val isDocsOnly: Boolean = false,
    val articles: List<ArticleUi> = emptyList()
) : ViewState
