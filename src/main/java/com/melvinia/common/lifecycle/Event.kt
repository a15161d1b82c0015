/*
 * Reading hasBeenHandled does not use up the content; only getContentIfNotHandled sets it, and
 * only the first time.
 */
package com.melvinia.common.lifecycle

/**
 * A value to be handled once: the first getContentIfNotHandled() gets it, later calls get null.
 */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}
