/*
 * Subclasses call initBase once their views exist, and call bindPresenter only when they override
 * presenter, whose default getter throws. Colours, strings and navigation come lazily from the
 * SDK's Koin graph, and onDestroy calls onUnbind before the base class tears down. The toolbar's
 * Up arrow goes to handleBack, which by default finishes the screen.
 */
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
 * events to onViewEvent. A screen with an MVI view model instead (the chat) has no presenter and
 * binds its view model itself.
 */
abstract class BaseActivity : AppCompatActivity(), KoinComponent2 {
    open val presenter: Presenter
        get() = throw UnsupportedOperationException("${javaClass.simpleName} has no presenter")

    protected val colors: ColorScheme by inject()
    protected val stringResolver: StringResolver by inject()

    open fun render(state: ViewState) = Unit

    open fun onViewEvent(event: ViewEvent) = Unit

    /** The screen's colours and titles, once its views are in place. */
    fun initBase() {
        setupColors()
        setupTitles()
    }

    /** The glow of a screen's lists at their ends, in the Beacon's colour. */
    open fun setupEdgeEffect() = Unit

    /** What the screen lets go of when it is destroyed. */
    open fun onUnbind() = Unit

    override fun onDestroy() {
        onUnbind()
        super.onDestroy()
    }

    // What the contact form, conversation and reply screens use beside the presenter.
    protected val strings: StringResolver get() = stringResolver
    protected val navigationHelper: ActivityNavigationPolicy by inject()
    /**
     * This is the content frame holding the layout set by setContentView; toolbar is null when
     * that layout has no view with its id.
     */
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

    /**
     * observe(this) comes first, then the states and events LiveData. getContentIfNotHandled drops
     * an event already handled, so an event redelivered to a new observer, such as after a
     * configuration change, isn't acted on twice.
     */
    fun bindPresenter() {
        presenter.observe(this)
        presenter.states.observe(this) { render(it) }
        presenter.events.observe(this) { event -> event.getContentIfNotHandled()?.let { onViewEvent(it) } }
    }
}
