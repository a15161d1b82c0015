/*
 * Inflates the landing layout and forwards its sign-up and log-in clicks to
 * LandingScreenViewModel; listeners and the black navigation bar are set on every attach, not at
 * construction.
 */
package com.pelraren.login

import android.graphics.Color
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.pelraren.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class LandingScreenView(context: AppCompatActivity) : FrameLayout(context) {

  /**
   * Lazy delegate bound to the activity; it is resolved only on the first button click.
   */
  private val viewModel: LandingScreenViewModel by context.viewModel()
  private val signupButton: Button
  private val loginButton: Button

  init {
    inflate(context, R.layout.landing_screen, this)
    signupButton = findViewById(R.id.signup_button)
    loginButton = findViewById(R.id.login_button)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    signupButton.setOnClickListener { viewModel.signup() }
    loginButton.setOnClickListener { viewModel.login() }

    (context as? AppCompatActivity)?.window?.navigationBarColor = Color.BLACK
  }
}
