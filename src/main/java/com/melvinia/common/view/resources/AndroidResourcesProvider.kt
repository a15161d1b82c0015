/*
 * Answers resource lookups by delegating each call to the application context, and formatted
 * strings spread the vararg into getString.
 */
package com.melvinia.common.view.resources

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.melvinia.common.extensions.color
import com.melvinia.common.extensions.string

class AndroidResourcesProvider(context: Context) : AndroidResources {

    /**
     * Holds only the application context, so passing an activity here does not keep that activity
     * referenced.
     */
    private val appContext = context.applicationContext

    override fun string(@StringRes resId: Int): String = appContext.string(resId)
    override fun string(@StringRes resId: Int, vararg formatArgs: Any?): String = appContext.getString(resId, *formatArgs)

    @ColorInt override fun color(@ColorRes resId: Int): Int = appContext.color(resId)

}
