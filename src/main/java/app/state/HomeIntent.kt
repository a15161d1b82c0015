/*
 * Sealed set of home-screen actions under the MVI Action type, so a when over HomeIntent can be
 * exhaustive; data subtypes carry their inputs, while Reset and Close are argument-free
 * singletons.
 */
package app.state

import app.mvi.Action
import com.melvinia.beacon.internal.presentation.ui.home.HomeTab

sealed class HomeIntent : Action {
    data class GetBeacon(val signature: String, val askTabSelectedOverride: Boolean) : HomeIntent()
    data class DoSearch(val query: String, val page: Int) : HomeIntent()
    data class OpenToSearch(val signature: String, val searchTerm: String) : HomeIntent()
    object Reset : HomeIntent()
    object Close : HomeIntent()
    data class OpenArticle(val url: String) : HomeIntent()
    data class OpenArticleLink(val url: String) : HomeIntent()
    data class TabChange(val homeTab: HomeTab) : HomeIntent()
    /**
     * The destination tab is nullable, so handlers must also cover the case where none is given.
     */
    data class ArticlesClosed(val destinationHomeTab: HomeTab?) : HomeIntent()
}
