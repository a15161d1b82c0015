/*
 * Appended to a when, makes it an expression that must cover every case.
 */
package com.pelraren.view

val <T> T.exhaustive: T
    get() = this
