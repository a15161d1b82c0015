package com.pelraren

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.pelraren.AppState.OnChangeEmail
import com.pelraren.AppState.OnChangePassword
import com.pelraren.AppState.OnComposeTask
import com.pelraren.AppState.OnEditList
import com.pelraren.AppState.OnLanding
import com.pelraren.AppState.OnLogin
import com.pelraren.AppState.OnSettings
import com.pelraren.AppState.OnSignup
import com.pelraren.AppState.OnTodos
import com.pelraren.login.LandingScreenView
import com.pelraren.login.LoginView
import com.pelraren.signup.SignupView
import com.pelraren.view.TxDxView
import com.pelraren.view.exhaustive
import org.koin.android.ext.android.getKoinScope

class MainActivity : AppCompatActivity() {

  companion object {
    /**
     * Key of a Boolean intent extra; when it is set on this activity's intent, it is moved onto
     * the intent that starts LoggedInActivity.
     */
    const val extraComposeTodo = "composeTodo"
  }
  
  private var currentView: View? = null

  private val appViewModel by lazy {
    getKoinScope().get<AppViewModel>()
  }

  /**
   * The single container for every screen, built in code; clipping is turned off so that children
   * can draw outside its bounds.
   */
  private val sceneRoot: FrameLayout by lazy {
    FrameLayout(this).apply {
      clipChildren = false
      clipToPadding = false
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(sceneRoot)
    appViewModel.state.observe(this) { onAppState(it) }
  }

  override fun onResume() {
    super.onResume()
    (currentView as? TxDxView)?.onResume()
  }

  fun onAppState(appState: AppState) {
    when (appState) {
      OnLanding -> setCurrentView(LandingScreenView(this))
      OnLogin -> setCurrentView(LoginView(this))
      OnSignup -> setCurrentView(SignupView(this))
      is OnTodos, OnSettings,
      OnChangeEmail, OnChangePassword,
      is OnComposeTask, is OnEditList -> {
        startActivity(
          Intent(this, LoggedInActivity::class.java).apply {
            // Inside apply, `intent` still refers to this activity's launch intent, not the new
            // one; the extra is removed there so that a later state change does not forward it a
            // second time.
            if (intent.getBooleanExtra(extraComposeTodo, false)) {
              intent.removeExtra(extraComposeTodo)
              putExtra(extraComposeTodo, true)
            }
          }
        )
        finish()
      }
    }.exhaustive
  }

  /**
   * Only one screen is kept at a time: the old one is removed before the new one is added and
   * recorded for the resume and back forwarding.
   */
  private fun setCurrentView(view: View) {
    sceneRoot.removeAllViews()
    sceneRoot.addView(view)
    currentView = view
  }

  override fun onBackPressed() {
    // The default back handling runs unless the current view returns true, meaning that it
    // consumed the event.
    if ((currentView as? TxDxView)?.onBackPressed() != true) {
      @Suppress("DEPRECATION")
      super.onBackPressed()
    }
  }

}
