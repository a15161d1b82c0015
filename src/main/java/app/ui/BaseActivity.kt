package app.ui

import androidx.appcompat.app.AppCompatActivity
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

    fun bindPresenter() {
        presenter.observe(this)
        presenter.states.observe(this) { render(it) }
        presenter.events.observe(this) { event -> event.getContentIfNotHandled()?.let { onViewEvent(it) } }
    }
}
