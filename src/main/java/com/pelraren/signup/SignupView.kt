/*
 * Builds the signup screen from a layout, forwards user input to SignupViewModel and renders the
 * state it publishes. Construction inflates the layout, adds a loading overlay and observes the
 * view model's state with the activity as lifecycle owner. Click and editor listeners are wired
 * only when the view is attached to a window. A submission reads both fields' text and passes it
 * to signup, and each state change toggles the overlay and may show a snackbar.
 */
package com.pelraren.signup

import android.graphics.Paint
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.pelraren.R
import com.pelraren.view.launchUrl
import com.pelraren.view.LoadingView
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignupView(context: AppCompatActivity) : FrameLayout(context) {

    /**
     * Resolved through Koin against the hosting activity, so the view model is scoped to that
     * activity rather than to this view.
     */
    private val viewModel: SignupViewModel by (context as ComponentActivity).viewModel()
    private val loadingView: LoadingView

    init {
        // Inflation must happen here, before the findViewById property initializers below, because
        // Kotlin runs initializers and init blocks in declaration order; moving those fields above
        // this block would look up views that are not inflated yet.
        View.inflate(context, R.layout.signup, this)
        loadingView = LoadingView.over(this)

        // The observer only touches loadingView, assigned on the line above, so a state delivered
        // during construction is rendered without needing the later fields.
        viewModel.state.observe(context) { renderState(it) }
    }

    private val emailField: EditText = findViewById(R.id.email_field)
    private val passwordField: EditText = findViewById(R.id.password_field)
    private val showPasswordButton: ImageView = findViewById(R.id.show_password)
    private val signupButton: Button = findViewById(R.id.signup_button)
    private val loginLayout: LinearLayout = findViewById(R.id.login_layout)
    private val loginText: TextView = findViewById(R.id.login_text)
    private val supportButton: Button = findViewById(R.id.support)
    private val termsOfUseButton: Button = findViewById(R.id.terms_of_use)
    private val privacyPolicyButton: Button = findViewById(R.id.privacy_policy)

    // Submits the signup on a key-down editor action from either field
    private val signupActionListener = OnEditorActionListener { _, _, keyEvent ->
        if (keyEvent?.action == KeyEvent.ACTION_DOWN) {
            callSignup()
            // Returning true consumes the event so the editor takes no further default action.
            true
        } else {
            // A null keyEvent, as with an IME action button, lands here and the event is left
            // unconsumed.
            false
        }
    }

    /**
     * Listeners are set on each attach rather than in init, so they are in place whenever the view
     * is shown.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        emailField.setOnEditorActionListener(signupActionListener)
        passwordField.setOnEditorActionListener(signupActionListener)
        showPasswordButton.setOnClickListener { togglePasswordVisibilityClicked() }
        signupButton.setOnClickListener { callSignup() }
        loginLayout.setOnClickListener { viewModel.logIn() }
        supportButton.setOnClickListener { launchUrl(R.string.url_support) }
        termsOfUseButton.setOnClickListener { launchUrl(R.string.url_terms_of_use) }
        privacyPolicyButton.setOnClickListener { launchUrl(R.string.url_privacy_policy) }
        (context as? AppCompatActivity)?.window?.navigationBarColor =
            resources.getColor(R.color.login_button_purple, null)
        // OR-ing in the flag keeps the existing paint flags while adding the underline.
        loginText.paintFlags = loginText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun callSignup() {
        // Text is sent exactly as typed; no trimming or validation happens in this view.
        viewModel.signup(emailField.text.toString(), passwordField.text.toString())
    }

    private fun renderState(state: SignupState) {
        loadingView.showHide(state.isLoading)
        // The error is null on plain loading states, and if get() returns null no snackbar is
        // shown.
        state.error?.get()?.let { Snackbar.make(this, it, Snackbar.LENGTH_SHORT).show() }
    }

    private fun togglePasswordVisibilityClicked() {
        // showPassword starts false, so the first tap takes the second branch: the password
        // becomes visible, the icon switches to invisible, then the flag flips to true.
        if (showPassword) {
            passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
            showPasswordButton.setImageResource(R.drawable.visible)
        } else if (!showPassword) {
            passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            passwordField.transformationMethod = null
            showPasswordButton.setImageResource(R.drawable.invisible)
        }
        showPassword = !showPassword
    }

    /**
     * Tracks whether the password is currently shown; only togglePasswordVisibilityClicked reads
     * or changes it.
     */
    private var showPassword = false

}
