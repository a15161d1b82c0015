/*
 * Bottom sheet offering search and talk escalation cards, with colours and text taken from an
 * injected ColorScheme and StringResolver. The caller opens it through showWithListeners, which
 * wires the card and dismiss callbacks before calling show. Text and icon tint are applied in
 * onCreate, so they are set when the dialog is first created by show. A card tap runs its callback
 * and then dismisses, so onDismissed also fires after a card action.
 */
package rating.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ui.binding.EscalationCardsBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvinia.beacon.ui.R
import di.DiComponent
import app.view.ext.applyImageTint
import org.koin.core.component.inject
import app.ui.ColorScheme
import app.ui.StringResolver

internal class ArticleRatingNegativeDialog(context: Context) : BottomSheetDialog(context, R.style.hs_beacon_BottomSheetDialog), DiComponent {

    private val ratingConfig: ColorScheme by inject()
    private val details: StringResolver by inject()

    /**
     * The layout is inflated without a parent. Property initializers and init blocks run in
     * declaration order, so this must stay above the init block that sets it as the content view.
     */
    private val binding = EscalationCardsBinding.bind(
        View.inflate(context, R.layout.hs_beacon_view_article_rating_bar_negative, null)
    )

    init {
        setContentView(binding.root)
    }

    private fun bindEscalationIcons() {
        binding.searchIcon.applyImageTint(ratingConfig, true)
        binding.talkIcon.applyImageTint(ratingConfig, true)
    }

    private fun bindDetails() {
        binding.title.text = details.escalationWhatNextLabel()
        binding.searchTitle.text = details.escalationSearchTitle()
        binding.searchMessage.text = details.escalationSearchText()
        binding.talkTitle.text = details.escalationTalkTitle()
        binding.talkMessage.text = details.escalationTalkText()
        binding.feedbackThanks.feedbackText.text = details.escalationThanksFeedback()
    }

    /**
     * Each call replaces previously set listeners. A null onDismissed makes dismissal do nothing
     * beyond closing the sheet.
     */
    fun showWithListeners(
        onSearchClick: (View) -> Unit,
        onTalkClick: (View) -> Unit,
        onDismissed: (() -> Unit)?
    ) {
        // Cancel also ends in dismiss, so a back press or outside tap reaches the caller through the
        // dismiss callback like a card tap does.
        setOnDismissListener { onDismissed?.invoke() }

        binding.cardSearch.setOnClickListener { view -> handleButtonClick(view, onSearchClick) }
        binding.talkCard.setOnClickListener { view -> handleButtonClick(view, onTalkClick) }

        show()
    }

    /**
     * The callback runs before dismiss, so the caller sees the card action first and onDismissed
     * second. A null listener still closes the sheet.
     */
    private fun handleButtonClick(view: View, clickListener: ((View) -> Unit)?) {
        clickListener?.invoke(view)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding runs after super.onCreate, when the dialog is first created, and not on later
        // shows of the same instance.
        super.onCreate(savedInstanceState)

        bindDetails()
        bindEscalationIcons()
    }
}
