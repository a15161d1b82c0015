/*
 * Builds the login form, sends typed credentials to LoginViewModel and renders its LoginState as a
 * loading overlay plus an optional snackbar error. Observation starts at construction with the
 * activity as lifecycle owner, while click and editor listeners are reinstalled on each attach.
 * Link buttons pass string resource ids to launchUrl, and a local flag tracks password visibility.
 */
package com.pelraren.login

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.pelraren.R
import com.pelraren.view.LoadingView
import com.pelraren.view.launchUrl
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("ClickableViewAccessibility")
class LoginView(context: AppCompatActivity) : FrameLayout(context) {

  /**
   * Koin lazy delegate; it is touched in init, so the activity-scoped model is resolved during
   * construction.
   */
  private val viewModel: LoginViewModel by context.viewModel()
  private val loadingView: LoadingView
  private val emailField: EditText
  private val passwordField: EditText
  private val showPasswordButton: ImageView
  private val loginButton: Button
  private val forgotPasswordButton: TextView
  private val signUpLayout: LinearLayout
  private val signUpText: TextView
  private val supportButton: Button
  private val termsOfUseButton: Button
  private val privacyPolicyButton: Button
  private val loginActionListener: OnEditorActionListener

  private var showPassword = false


  init {
    inflate(context, R.layout.login, this)
    loadingView = LoadingView.over(this)
    // Observes with the activity as owner, so updates stop when the activity is destroyed, not
    // when this view detaches.
    viewModel.state.observe(context, Observer {
      renderState(it)
    })

    emailField = findViewById(R.id.email_field)
    passwordField = findViewById(R.id.password_field)
    showPasswordButton = findViewById(R.id.show_password)
    loginButton = findViewById(R.id.login_button)
    forgotPasswordButton = findViewById(R.id.forgot_password)
    signUpLayout = findViewById(R.id.sign_up_layout)
    signUpText = findViewById(R.id.sign_up_text)
    supportButton = findViewById(R.id.support)
    termsOfUseButton = findViewById(R.id.terms_of_use)
    privacyPolicyButton = findViewById(R.id.privacy_policy)

    // Only a key-down event submits; editor actions delivered with no KeyEvent, and key-up events,
    // return false and fall through to default handling.
    loginActionListener = OnEditorActionListener { _, _, event ->
      if (event != null && event.action == KeyEvent.ACTION_DOWN) {
        login()
        true
      } else {
        false
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Shared by both fields, so a key-down in either submits.
    emailField.setOnEditorActionListener(loginActionListener)
    passwordField.setOnEditorActionListener(loginActionListener)

    showPasswordButton.setOnClickListener { togglePasswordVisibilityClicked() }
    loginButton.setOnClickListener { login() }
    forgotPasswordButton.setOnClickListener {
      launchUrl(R.string.url_forgot_password)
    }
    signUpLayout.setOnClickListener { viewModel.signUp() }
    supportButton.setOnClickListener {
      launchUrl(R.string.url_support)
    }
    termsOfUseButton.setOnClickListener {
      launchUrl(R.string.url_terms_of_use)
    }
    privacyPolicyButton.setOnClickListener {
      launchUrl(R.string.url_privacy_policy)
    }

    (context as? AppCompatActivity)?.window?.navigationBarColor =
      resources.getColor(R.color.login_button_purple, null)

    // underline text fields
    forgotPasswordButton.paintFlags = forgotPasswordButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    // OR keeps the existing paint flags, so repeated attaches leave the underline set once.
    signUpText.paintFlags = signUpText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
  }

  private fun login() {
    // Reads both fields at call time and passes them as-is; empty strings are sent unchanged.
    viewModel.login(emailField.text.toString(), passwordField.text.toString())
  }

  private fun renderState(state: LoginState) {
    loadingView.showHide(state.isLoading)
    // A snackbar appears only when error is non-null and its get() yields a message; otherwise
    // nothing is shown.
    state.error?.get()?.let { Snackbar.make(this, it, Snackbar.LENGTH_SHORT).show() }
  }

  private fun togglePasswordVisibilityClicked() {
    // Example: showPassword starts false, so the first tap takes the second branch, shows plain
    // text with no transformation and the invisible icon, then the flag flips to true; the next
    // tap re-masks.
    when {
      showPassword -> {
        passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
        showPasswordButton.setImageResource(R.drawable.visible)
      }
      !showPassword -> {
        passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        passwordField.transformationMethod = null
        showPasswordButton.setImageResource(R.drawable.invisible)
      }
    }
    showPassword = !showPassword
  }
}
