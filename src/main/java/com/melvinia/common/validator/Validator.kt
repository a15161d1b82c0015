/*
 * Contract for checking one value of type T; true means it passes.
 */
package com.melvinia.common.validator

interface Validator<T> {
    fun isValid(item: T): Boolean
}
