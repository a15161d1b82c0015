/*
 * Immutable snapshot rendered by ChangeEmailView, defaulting to idle with empty addresses.
 */
package com.pelraren.settings

import com.pelraren.view.SingleLiveEvent

data class ChangeEmailState(
        val isSaving: Boolean = false,
        val error: SingleLiveEvent<String>? = null,
        val currentEmailAddress: String = "",
        val enteredEmailAddress: String = ""
)
