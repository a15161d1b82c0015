/*
 * Declares lookups for localized strings, formatted strings and color integers by resource id,
 * without exposing a Context.
 */
package com.melvinia.common.view.resources

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

interface AndroidResources {
    fun string(@StringRes resId: Int): String
    fun string(@StringRes resId: Int, vararg formatArgs: Any?): String
    @ColorInt
    fun color(@ColorRes resId: Int): Int
}
