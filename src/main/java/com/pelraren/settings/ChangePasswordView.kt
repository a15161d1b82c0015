/*
 * A password-change screen that inflates its layout, sends each toolbar tap and each edit of its
 * three password fields to a ChangePasswordViewModel, and redraws itself whenever that model's
 * state LiveData emits. Rendering goes one way: renderState reads the saving flag, the error event
 * and the validation case, then sets the progress bar, a snackbar, the shared error text and the
 * status icon beside each field. Each field also has an eye button that toggles masking inside the
 * view, without calling the view model. The view model comes from the hosting activity through
 * Koin.
 */
package com.pelraren.settings

import android.content.res.ColorStateList
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.pelraren.R
import com.pelraren.view.SingleLiveEvent
import com.pelraren.view.TxDxView
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePasswordView(context: AppCompatActivity) :
    FrameLayout(context), TxDxView {

    /**
     * Resolved lazily from the activity, so the first real access is the reset call in init; the
     * toolbar closures only touch it when tapped.
     */
    private val viewModel by context.viewModel<ChangePasswordViewModel>()

    private val currentPasswordField: EditText
    private val currentPasswordError: ImageView
    private val currentPasswordVisibility: ImageButton
    private val newPasswordField: EditText
    private val newPasswordError: ImageView
    private val newPasswordVisibility: ImageButton
    private val confirmPasswordField: EditText
    private val confirmPasswordError: ImageView
    private val confirmPasswordVisibility: ImageButton
    private val passwordError: TextView
    private val progressIndicator: ProgressBar

    init {
        inflate(context, R.layout.change_password_view, this)
        // The menu listener ignores which item was tapped and returns true, so any menu item
        // triggers save.
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener { viewModel.cancelTapped() }
            setOnMenuItemClickListener {
                viewModel.saveTapped()
                true
            }
        }
        // Runs before the text listeners and the state observer are attached, so neither of them
        // is active while the reset happens.
        viewModel.reset()

        currentPasswordField = findViewById(R.id.current_password_field)
        currentPasswordError = findViewById(R.id.current_password_status)
        currentPasswordVisibility = findViewById(R.id.current_password_visibility)

        newPasswordField = findViewById(R.id.new_password_field)
        newPasswordError = findViewById(R.id.new_password_status)
        newPasswordVisibility = findViewById(R.id.new_password_visibility)

        confirmPasswordField = findViewById(R.id.confirm_password_field)
        confirmPasswordError = findViewById(R.id.confirm_password_status)
        confirmPasswordVisibility = findViewById(R.id.confirm_password_visibility)

        passwordError = findViewById(R.id.password_error)
        progressIndicator = findViewById(R.id.sync_banner)

        setupPasswordVisibilityListener(currentPasswordField, currentPasswordVisibility)
        setupPasswordVisibilityListener(newPasswordField, newPasswordVisibility)
        setupPasswordVisibilityListener(confirmPasswordField, confirmPasswordVisibility)

        // Fires after every change, including ones made in code, and always passes the field's
        // full current text rather than the change alone.
        currentPasswordField.doAfterTextChanged {
            viewModel.editedCurrentPassword(it.toString())
        }

        newPasswordField.doAfterTextChanged {
            viewModel.editedNewPassword(it.toString())
        }

        confirmPasswordField.doAfterTextChanged {
            viewModel.editedConfirmPassword(it.toString())
        }

        // Observed with the activity as lifecycle owner, so renders pause while it is stopped and
        // pick up the latest state when it becomes active again.
        viewModel.state.observe(context, Observer(::renderState))
    }

    /**
     * Every validation branch sets all three icons and the shared message, so nothing from an
     * earlier state remains. For example, a Mismatch followed by Ready turns the new and confirm
     * icons from red error marks into green checks and hides the message.
     */
    private fun renderState(state: ChangePasswordState) {
        with(state) {
            progressIndicator.visibility = if (isSaving) VISIBLE else GONE
            handleError(error)

            when (passwordValidationState) {
                PasswordValidationState.Mismatch -> {
                    passwordError.setText(R.string.passwords_dont_match)
                    passwordError.visibility = VISIBLE
                    clearIcon(currentPasswordError)
                    setErrorIcon(newPasswordError)
                    setErrorIcon(confirmPasswordError)
                }
                PasswordValidationState.IncorrectCurrentPassword -> {
                    passwordError.setText(R.string.incorrect_current_password)
                    passwordError.visibility = VISIBLE
                    setErrorIcon(currentPasswordError)
                    clearIcon(newPasswordError)
                    clearIcon(confirmPasswordError)
                }
                PasswordValidationState.Ready -> {
                    passwordError.visibility = GONE
                    clearIcon(currentPasswordError)
                    setSuccessIcon(newPasswordError)
                    setSuccessIcon(confirmPasswordError)
                }
                // NotReady and None render the same way: the message is hidden and all three icons
                // are hidden.
                PasswordValidationState.NotReady -> {
                    passwordError.visibility = GONE
                    clearIcon(currentPasswordError)
                    clearIcon(newPasswordError)
                    clearIcon(confirmPasswordError)
                }
                PasswordValidationState.None -> {
                    passwordError.visibility = GONE
                    clearIcon(currentPasswordError)
                    clearIcon(newPasswordError)
                    clearIcon(confirmPasswordError)
                }
            }
        }
    }

    /**
     * Nothing is shown when the event is null or when get() returns null; otherwise the message
     * appears as a short snackbar on this view.
     */
    private fun handleError(error: SingleLiveEvent<String?>?) {
        error?.get()?.let { message ->
            Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Visibility, drawable and tint are set together, so the same ImageView can switch between the
     * error look and the success look in either order.
     */
    private fun setErrorIcon(imageView: ImageView) {
        imageView.visibility = VISIBLE
        imageView.setImageResource(R.drawable.ic_baseline_error_outline_24)
        imageView.imageTintList =
            ColorStateList.valueOf(
                ResourcesCompat.getColor(
                    imageView.resources,
                    R.color.color_picker_red,
                    null
                )
            )
    }

    private fun setSuccessIcon(imageView: ImageView) {
        imageView.visibility = VISIBLE
        imageView.setImageResource(R.drawable.ic_baseline_check_circle_outline_24)
        imageView.imageTintList =
            ColorStateList.valueOf(
                ResourcesCompat.getColor(
                    imageView.resources,
                    R.color.color_picker_green,
                    null
                )
            )
    }

    /**
     * This only hides the view. The drawable and tint stay as they were until setErrorIcon or
     * setSuccessIcon runs again.
     */
    private fun clearIcon(imageView: ImageView) {
        imageView.visibility = GONE
    }

    private fun setupPasswordVisibilityListener(
        passwordField: EditText,
        passwordVisibility: ImageButton
    ) {
        passwordVisibility.setOnClickListener {
            // The mask keeps only the variation bits, so the class bits set below don't change the
            // check, and any other variation falls through to the hide branch.
            if (passwordField.inputType and InputType.TYPE_MASK_VARIATION == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                // show password
                passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                // The transformation method is set together with the input type, so the text shown
                // matches the new mode.
                passwordField.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // The button's icon shows the mode now in effect: visible while the text is
                // unmasked, invisible while it is masked.
                passwordVisibility.setImageResource(R.drawable.visible)
            } else {
                // hide password
                passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordVisibility.setImageResource(R.drawable.invisible)
            }
        }
    }

    /**
     * Delegates to the TxDxView implementation and adds nothing of its own.
     */
    override fun onResume() {
        super<TxDxView>.onResume()
    }

    /**
     * Back goes to the same cancel action as the toolbar's navigation button, and true is returned
     * whatever cancelTapped does.
     */
    override fun onBackPressed(): Boolean {
        viewModel.cancelTapped()
        return true
    }
}
