package app.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.navigation.ActivityNavigationPolicy
import app.koin.KoinComponent2
import app.mvi.Presenter
import app.mvi.ViewEvent
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import org.koin.core.component.inject

/**
 * An SDK screen driven by a presenter: bindPresenter() renders its states and hands its one-off
 * events to onViewEvent.
 */
abstract class BaseActivity : AppCompatActivity(), KoinComponent2 {
    abstract val presenter: Presenter

    protected val colors: ColorScheme by inject()
    protected val stringResolver: StringResolver by inject()

    abstract fun render(state: ViewState)

    abstract fun onViewEvent(event: ViewEvent)

    // What the contact form, conversation and reply screens use beside the presenter.
    protected val strings: StringResolver get() = stringResolver
    protected val navigationHelper: ActivityNavigationPolicy by inject()
    protected val rootView: View get() = findViewById(android.R.id.content)
    protected val toolbar: Toolbar? get() = findViewById(com.melvinia.beacon.ui.R.id.toolbar)

    open fun setupColors() = Unit

    open fun setupTitles() = Unit

    /** Hides the toolbar's Up arrow. */
    fun hideUpNavigation() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /** The toolbar's Up arrow: true when handled. */
    open fun handleBack(): Boolean {
        finish()
        return true
    }

    override fun onSupportNavigateUp(): Boolean = handleBack()

    fun closeScreen() = finish()

    fun bindPresenter() {
        presenter.observe(this)
        presenter.states.observe(this) { render(it) }
        presenter.events.observe(this) { event -> event.getContentIfNotHandled()?.let { onViewEvent(it) } }
    }
}
