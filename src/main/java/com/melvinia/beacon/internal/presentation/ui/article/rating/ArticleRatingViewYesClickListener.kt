/*
 * Forwards each click, whether it arrives through invoke or onClick, to the positiveClick of the
 * given RatingViewClicks.
 */
package com.melvinia.beacon.internal.presentation.ui.article.rating

import android.view.View

internal class ArticleRatingViewYesClickListener(private val clicks: ArticleRatingView.RatingViewClicks) : (View) -> Unit {
    override operator fun invoke(p1: View) {
        onClick(p1)
    }

    /** A click listener for the Yes button */
    fun onClick(view: View) {
        clicks.positiveClick(view)
    }
}
