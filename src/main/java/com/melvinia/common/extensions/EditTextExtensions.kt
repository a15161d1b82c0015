/*
 * Runs an edit with the TextWatcher detached, so programmatic text changes don't trigger it, then
 * attaches it again.
 */
package com.melvinia.common.extensions

import android.text.TextWatcher
import android.widget.EditText

fun EditText.applyWithDisabledTextWatcher(
    textWatcher: TextWatcher,
    codeBlock: (EditText) -> Unit
) {
    removeTextChangedListener(textWatcher)
    codeBlock(this)
    addTextChangedListener(textWatcher)
}
