/*
 * Holds one row's display text, plus header and divider flags.
 */
package com.pelraren.todos

data class FormattedTask(val spanned: CharSequence, val isHeader: Boolean = false, val isDivider: Boolean = false)
