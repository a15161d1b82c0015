/*
 * Optional hooks a screen view can override: a resume callback and back-press handling.
 */
package com.pelraren.view

interface TxDxView {
    fun onResume() {}
    fun onBackPressed(): Boolean = false
}
