/*
 * Reads typed values from a Bundle, either at once or through lazy delegates resolved on first
 * access. A stored value of another type counts as missing, so the default is used. The require
 * and NotNull variants throw IllegalArgumentException when both the value and the default are
 * null.
 */
package com.melvinia.common.extensions

import android.os.Bundle

inline fun <reified T> Bundle.getExtra(
    key: String,
    defaultValue: T? = null
): T? {
    val value = get(key)
    return if (value is T)
        value
    else
        defaultValue
}

inline fun <reified T> Bundle.requireExtra(
    key: String,
    defaultValue: T? = null,
    noinline errorMessage: (() -> String)? = null
): T {
    // A safe cast turns a value of the wrong type into null, so it falls through to the default.
    val value = get(key) as? T
    return value ?: defaultValue ?: throw IllegalArgumentException(
        errorMessage?.invoke() ?: "Required Bundle extra with key: \"$key\" is null!"
    )
}

inline fun <reified T> Bundle.extra(
    key: String,
    defaultValue: T? = null
) = lazy {
    val value = get(key)
    if (value is T)
        value
    else
        defaultValue
}

inline fun <reified T> Bundle.extraNotNull(
    key: String,
    defaultValue: T? = null,
    noinline errorMessage: (() -> String)? = null
) = lazy {
    val value = get(key) as? T
    value
        ?: defaultValue
        ?: throw IllegalArgumentException(
            errorMessage?.invoke()
                ?: "Required Bundle extra with key: \"$key\" is null!"
        )
}
