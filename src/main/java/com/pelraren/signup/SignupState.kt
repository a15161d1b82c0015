/*
 * Holds the signup screen's loading flag and optional error message.
 */
package com.pelraren.signup

import com.pelraren.view.SingleLiveEvent

data class SignupState(val isLoading: Boolean = false, val error: SingleLiveEvent<String>? = null)
