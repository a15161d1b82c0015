/*
 * Hosts the logged-in screens in one frame, building a fresh view for each state the view model
 * emits and handing off to MainActivity for landing, login and signup. setCurrentView chooses how
 * the old view leaves. Compose slides up over it or slides down off the new view, edit list is
 * told it is closing, and anything else is swapped at once. Resume and back presses go to the
 * current view when it is a TxDxView.
 */
package com.pelraren

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.pelraren.compose.ComposeListSelection
import com.pelraren.compose.ComposeTaskView
import com.pelraren.editlist.EditListView
import com.pelraren.settings.ChangeEmailView
import com.pelraren.settings.ChangePasswordView
import com.pelraren.settings.SettingsView
import com.pelraren.todos.TodosView
import com.pelraren.view.TxDxView
import com.pelraren.view.exhaustive
import org.joda.time.LocalDate
import org.koin.android.ext.android.inject
import timber.log.Timber

class LoggedInActivity : AppCompatActivity() {

    private val appViewModel by inject<AppViewModel>()
    /**
     * Children are not clipped, so views translated outside the frame still draw during slides.
     */
    private val sceneRoot by lazy {
        FrameLayout(this).apply {
            clipChildren = false
            clipToPadding = false
        }
    }
    /**
     * The view last passed to setCurrentView, which may still be animating out.
     */
    private var currentView: View? = null

    companion object {
        const val extraComposeTodo = "composeTodo"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(sceneRoot)

        // LiveData delivers the current state once the activity starts, which builds the first
        // screen.
        appViewModel.state.observe(this, ::onAppState)

        // Open compose for today when the launching intent asks for it.
        if (intent.getBooleanExtra(extraComposeTodo, false)) {
            // Removing the extra means a later read of this intent does not open compose again.
            intent.removeExtra(extraComposeTodo)
            val today = LocalDate.now()
            appViewModel.toCompose(
                    ComposeListSelection.CalendarSelected(today, false)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        (currentView as? TxDxView)?.onResume()
    }

    fun onAppState(appState: AppState) {
        Timber.d("onAppState: $appState")
        when (appState) {
            AppState.OnLanding,
            AppState.OnLogin,
            AppState.OnSignup -> {
                // These states belong to the logged-out flow, so this activity finishes instead of
                // showing a view.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            is AppState.OnTodos -> setCurrentView(TodosView(this, appState.initialView))
            AppState.OnSettings -> setCurrentView(SettingsView(this))
            AppState.OnChangeEmail -> setCurrentView(ChangeEmailView(this))
            AppState.OnChangePassword -> setCurrentView(ChangePasswordView(this))
            is AppState.OnEditList -> setCurrentView(EditListView(this, appState.selectedList, appState.listSets))
            is AppState.OnComposeTask -> setCurrentView(ComposeTaskView(this, appState.listSelection))
        }.exhaustive
    }

    private fun setCurrentView(view: View) {
        // The local copy pins the outgoing view for the animation listeners, since the field is
        // overwritten before the animations end.
        val currentView = this.currentView
        when {
            // Compose is added on top and starts one frame height below. For a frame 1920 px tall
            // it begins at translationY 1920 and slides to 0, and the old view is removed past 99
            // percent.
            view is ComposeTaskView -> {
                sceneRoot.addView(view)
                view.translationY = sceneRoot.measuredHeight.toFloat()
                view.animate()
                        .translationY(0f)
                        .setUpdateListener {
                            // Remove previous view when animation is near done.
                            if (it.animatedFraction > .99f && currentView != null) {
                                sceneRoot.removeView(currentView)
                            }
                        }
                        .start()
            }
            // Closing compose: the new view goes in at index 0, beneath compose, which slides down
            // and is removed at the end.
            currentView is ComposeTaskView -> {
                sceneRoot.addView(view, 0)

                currentView.isAnimatingClosed()
                currentView.animate()
                        .translationY(sceneRoot.measuredHeight.toFloat())
                        .setUpdateListener {
                            // Remove previous view when animation is done.
                            if (it.animatedFraction > .99f) {
                                sceneRoot.removeView(currentView)
                            }
                        }
                        .start()
            }
            // Edit list gets its closing call before removal, and the new view is added without
            // animation.
            currentView is EditListView -> {
                // Special case edit list view cleanup before adding new view.
                currentView.isClosing()
                sceneRoot.removeView(currentView)
                sceneRoot.addView(view)
            }
            else -> {
                // Clears every child, including any view still animating, before adding the new
                // one.
                sceneRoot.removeAllViews()
                sceneRoot.addView(view)
            }
        }
        // Updated at once, even while an animation is still running.
        this.currentView = view
    }

    override fun onBackPressed() {
        // Falls back to default back handling unless the current view is a TxDxView that returns
        // true.
        if ((currentView as? TxDxView)?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }
}
