/*
 * Keeps the panel's stored fields and derives what the view draws from them, so the counter, its
 * colour and the submit button always follow the current feedback.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.rating

import chat.ui.AuthorUi
import com.melvinia.beacon.ui.R
import java.io.Serializable
import app.rating.RatingState as RatingStatus

/**
 * The chat rating panel: the agent rated, the face chosen, where the panel is, and the feedback
 * written so far. The counter shows the characters left; past the limit it turns red and the
 * rating can't be submitted, nor before a face is chosen.
 */
internal data class RatingState(
    val agent: AuthorUi? = null,
    val ratingOption: RatingOption? = null,
    val status: RatingStatus = RatingStatus.IDLE,
    val feedback: String = ""
) : Serializable {
    /**
     * Characters left, which goes negative past the limit: 480 characters leave 20, and 520 give
     * -20.
     */
    val characterCount: Int get() = MAX_FEEDBACK_LENGTH - feedback.length
    val isCharCountVisible: Boolean get() = feedback.isNotEmpty()
    /**
     * For example, a face chosen with 500 characters enables submitting (count 0); no face, or 501
     * characters, disables it.
     */
    val isSubmitEnabled: Boolean get() = ratingOption != null && characterCount >= 0
    /**
     * Returns color resource ids, not color values.
     */
    val charCountColor: Int
        get() = if (characterCount < 0) R.color.hs_beacon_input_field_error_bg else R.color.hs_beacon_agent_bubble

    enum class RatingOption { POSITIVE, NEUTRAL, NEGATIVE }

    companion object {
        const val MAX_FEEDBACK_LENGTH = 500
    }
}
