/*
 * Wraps a value that get returns once; the atomic flag gives later or concurrent callers null.
 */
package com.pelraren.view

import java.util.concurrent.atomic.AtomicBoolean

data class SingleLiveEvent<out T>(
    private val value: T
) {
    private val hasBeenHandled = AtomicBoolean(false)

    fun get(): T? = if (hasBeenHandled.getAndSet(true).not()) {
        value
    } else {
        null
    }
}
