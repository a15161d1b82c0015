/*
 * Switches one list between loading, content and error, with a linear layout manager set up front.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DataViewBinding
import com.melvinia.common.extensions.layoutInflater
import app.view.ext.setVisible

/** A list with its loading and error states: one of the three shows at a time. */
internal class BeaconDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = DataViewBinding.inflate(layoutInflater, this)
    val recyclerView: RecyclerView get() = binding.recyclerView

    init {
        // Set here so callers only need to supply an adapter.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    fun showLoading() = showOnly(loading = true)

    fun showList() = showOnly(list = true)

    fun showError(errorType: ErrorView.ErrorType) {
        // The error type is set before the view is shown, so it appears with the new type.
        binding.errorView.setErrorType(errorType)
        showOnly(error = true)
    }

    /**
     * Every call sets all three views, so only the flagged one stays visible: showList hides
     * loading and error.
     */
    private fun showOnly(loading: Boolean = false, list: Boolean = false, error: Boolean = false) {
        binding.loadingView.setVisible(loading)
        binding.recyclerView.setVisible(list)
        binding.errorView.setVisible(error)
    }
}
