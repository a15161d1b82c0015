/*
 * Models which home layout is shown: answers (article suggestions) only, ask (agents and contact
 * options) only, or both together with a current tab and a focus mode. Every state carries a
 * signature string. AnswersOnly defines equality by hand over its two fields, while the other two
 * states are data classes.
 */
package conversation.model

import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.internal.presentation.ui.home.HomeTab
import com.melvinia.beacon.model.FocusMode

sealed class HomeState {
    /**
     * Not a data class, so it has no copy or component functions; two instances are equal when
     * their suggestion lists and signatures are equal.
     */
    class AnswersOnly(
        val suggestions: List<ArticleUI>,
        val signature: String
    ) : HomeState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnswersOnly) return false

            if (suggestions != other.suggestions) return false
            if (signature != other.signature) return false

            return true
        }

        override fun hashCode(): Int {
            var result = suggestions.hashCode()
            result = 31 * result + signature.hashCode()
            return result
        }

        override fun toString(): String {
            return "AnswersOnly(" +
                    "suggestions=$suggestions, " +
                    "signature=$signature" +
                    ")"
        }
    }

    data class AskOnly(
        val showPreviousMessages: Boolean,
        val chatAgentsAvailable: Boolean,
        val chatEnabled: Boolean,
        val agents: List<BeaconAgent>,
        val signature: String,
    ) : HomeState()

    /**
     * The only state that carries a current tab and a focus mode.
     */
    data class AskAnswers(
        val currentTab: HomeTab,
        val suggestions: List<ArticleUI>,
        val agents: List<BeaconAgent>,
        val showPreviousMessages: Boolean,
        val chatAgentsAvailable: Boolean,
        val focusMode: FocusMode,
        val signature: String,
    ) : HomeState()
}
