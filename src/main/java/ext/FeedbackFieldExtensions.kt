/*
 * Thin aliases over View focus calls and doAfterTextChanged that add no behaviour; onTextChanged
 * runs after each edit.
 */
package ext

import android.text.Editable
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

// Focus and text helpers under the names the chat rating panel calls them with.

fun View.requestFocusOn() = requestFocus()

fun View.clearFocusOn() = clearFocus()

/** Called with the field's text after each change. */
fun EditText.onTextChanged(action: (Editable?) -> Unit) = doAfterTextChanged(action)
