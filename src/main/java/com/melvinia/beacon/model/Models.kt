/*
 * Every field has a default, so a form built with no arguments equals EMPTY_PREFILLED_FORM,
 * because data classes compare by value.
 */
package com.melvinia.beacon.model

/**
 * Values put into the contact form before the user sees it.
 */
data class PreFilledForm(
    val customFieldValues: Map<Int, String> = emptyMap(),
    val subject: String = "",
    val email: String = "",
    val attachments: List<String> = emptyList(),
    val name: String = "",
    val message: String = ""
)

/**
 * Shared instance; a data class is immutable here, so changes go through copy().
 */
val EMPTY_PREFILLED_FORM = PreFilledForm()
