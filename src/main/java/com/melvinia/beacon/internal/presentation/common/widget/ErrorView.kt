/*
 * A LinearLayout that inflates its error layout when it is built and fills it for one error at a
 * time. setErrorType takes a sealed ErrorType and works out a title, description, image and
 * optional ErrorAction. It then writes these into the bound views and shows or hides the title and
 * the action button. Fixed texts come from the injected StringResolver, and the method returns the
 * same view so calls can be chained.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.melvinia.beacon.ui.R
import com.melvinia.common.extensions.layoutInflater
import app.ui.binding.ErrorViewBinding
import di.BeaconKoinComponent
import org.koin.core.component.inject
import app.ui.StringResolver
import app.view.ext.hide
import app.view.ext.setVisible
import app.view.ext.show

internal class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), BeaconKoinComponent {

    /**
     * MisconfigurationError and BeaconViewStateError carry no display text of their own;
     * setErrorType gets their wording from the StringResolver.
     */
    sealed class ErrorType {
        object MisconfigurationError : ErrorType()

        data class ArticleDetailError(
            val description: String,
            val errorAction: ErrorAction? = null
        ) : ErrorType()

        data class NoResults(
            val title: String,
            val description: String,
            val errorAction: ErrorAction? = null
        ) : ErrorType()

        /**
         * setErrorType ignores this title, so a GeneralError never shows one even when it is
         * given.
         */
        data class GeneralError(
            val title: String? = null,
            val description: String,
            val errorAction: ErrorAction? = null
        ) : ErrorType()

        data class BeaconViewStateError(
            val throwable: Throwable,
            val errorAction: ErrorAction? = null
        ) : ErrorType()
    }

    /**
     * A null or empty buttonText makes setErrorType label the button with the resolver's try-again
     * text.
     */
    data class ErrorAction(
        val buttonText: String? = null,
        val onButtonClick: (() -> Unit)
    )

    private val stringResolver: StringResolver by inject()

    /**
     * Inflating with attach set to true adds the layout as this view's child, so the bound views
     * exist from construction on.
     */
    private val binding =
        ErrorViewBinding.inflate(layoutInflater, this, true)

    internal fun setErrorType(errorType: ErrorType): ErrorView {
        /**
         * GeneralError and BeaconViewStateError keep this default image; every other branch
         * replaces it.
         */
        var imageResId = R.drawable.hs_beacon_error_blocks
        var description: String
        var title: String
        /**
         * The when below is exhaustive over the sealed ErrorType, and each branch assigns action
         * exactly once, which lets this val compile.
         */
        val action: ErrorAction?

        when (errorType) {
            is ErrorType.MisconfigurationError -> {
                title = stringResolver.configErrorTitle()
                description = stringResolver.configError()
                imageResId = R.drawable.hs_beacon_ic_config_error
                action = null
            }

            is ErrorType.NoResults -> {
                title = errorType.title
                description = errorType.description
                imageResId = R.drawable.hs_beacon_ic_search_empty
                action = errorType.errorAction
            }

            is ErrorType.ArticleDetailError -> {
                title = stringResolver.articleErrorTitle()
                description = errorType.description
                imageResId = R.drawable.hs_beacon_ic_article_error
                action = errorType.errorAction
            }

            is ErrorType.GeneralError -> {
                // The title of a general error is not shown
                title = ""
                description = errorType.description
                action = errorType.errorAction
            }

            is ErrorType.BeaconViewStateError -> {
                title = ""
                description = stringResolver.networkErrorText(errorType.throwable)
                action = errorType.errorAction
            }
        }

        binding.errorTitle.apply {
            text = title
            // A blank title hides the view, so the empty titles of GeneralError and
            // BeaconViewStateError show nothing, and neither does a NoResults title of "  ".
            setVisible(title.isNotBlank())
        }

        binding.errorDescription.apply {
            text = description
            show()
        }

        binding.errorImage.setImageResource(imageResId)

        /**
         * The button is shown only for an action, which MisconfigurationError never has. The else
         * branch hides it, so a later call without an action does not leave a button from an
         * earlier call visible.
         */
        if (action != null) {
            binding.errorActionButton.run {
                // For example, ErrorAction(buttonText = "") { retry() } shows the try-again label,
                // while "Reload" is shown as it is.
                text = if (action.buttonText.isNullOrEmpty()) {
                    stringResolver.tryAgainLabel()
                } else {
                    action.buttonText
                }
                setOnClickListener { action.onButtonClick() }
                show()
            }
        } else {
            binding.errorActionButton.hide()
        }

        /**
         * Returning this lets a caller set the error and keep using the view in one expression.
         */
        return this
    }
}
