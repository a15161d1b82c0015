/*
 * A full-screen form for changing the account email address, hosted by an AppCompatActivity and
 * driven by ChangeEmailViewModel. Toolbar navigation and back press both report cancel, the menu
 * item reports save, and each text edit is forwarded as the entered address. The view model's
 * state flows back into renderState, which seeds the field once, toggles the progress bar and
 * shows errors.
 */
package com.pelraren.settings

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import com.pelraren.R
import com.pelraren.view.SingleLiveEvent
import com.pelraren.view.TxDxView
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeEmailView(context: AppCompatActivity) : FrameLayout(context), TxDxView {
    /**
     * Ensures the field is filled from state only once, so later state updates never overwrite
     * what the user has typed.
     */
    private var setInitialValues = false

    private val viewModel: ChangeEmailViewModel by context.viewModel()

    private val emailField: EditText
    private val emailClearButton: ImageButton
    private val progressIndicator: ProgressBar

    init {
        inflate(context, R.layout.change_email_view, this)

        with(findViewById<Toolbar>(R.id.toolbar)) {
            setNavigationOnClickListener { viewModel.cancelTapped() }

            setOnMenuItemClickListener {
                viewModel.saveTapped()

                return@setOnMenuItemClickListener true
            }
        }

        // Called before the state observer is attached.
        viewModel.reset()

        emailField = findViewById(R.id.email_field)
        emailClearButton = findViewById<ImageButton>(R.id.email_clear)
        progressIndicator = findViewById(R.id.sync_banner)

        // The button clears the field only while it has focus; unfocused it shows an edit icon and
        // does nothing when tapped.
        emailField.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                emailClearButton.setImageResource(R.drawable.ic_baseline_clear_12)
                emailClearButton.setOnClickListener { emailField.setText("") }
            } else {
                emailClearButton.setImageResource(R.drawable.ic_baseline_edit_24)
                emailClearButton.setOnClickListener(null)
            }
        }

        emailField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Fires for every change, including the one-time seeding in renderState and the
                // clear button.
                viewModel.editedEmailAddress(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        viewModel.state.observe(context) { state ->
            renderState(state)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    @VisibleForTesting
    internal fun renderState(state: ChangeEmailState) {
        // An empty current address is skipped, so seeding waits for the first state that carries
        // one.
        if (!setInitialValues && state.currentEmailAddress.isNotEmpty()) {
            emailField.setText(state.currentEmailAddress)
            setInitialValues = true
        }

        progressIndicator.visibility = if (state.isSaving) View.VISIBLE else View.GONE

        handleError(state.error)
    }

    private fun handleError(error: SingleLiveEvent<String>?) {
        // A snackbar appears only when get() yields a non-null message.
        error?.get()?.let {
            Snackbar.make(this, it, Snackbar.LENGTH_SHORT)
                    .show()
        }
    }

    override fun onBackPressed(): Boolean {
        viewModel.cancelTapped()
        // Returning true reports the back press as handled, leaving the exit to the view model's
        // cancel handling.
        return true
    }
}
