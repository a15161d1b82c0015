/*
 * Conditional helpers and small checks for strings. Each if* function runs its block only when the
 * receiver meets the condition and returns the block's result, or null otherwise. A block that
 * itself returns null therefore looks the same as a skipped block.
 */
package com.melvinia.common.extensions

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import org.apache.commons.validator.routines.EmailValidator

inline fun <R> String.ifEmpty(action: (String) -> R): R? = if (this.isEmpty()) {
  action.invoke(this)
} else null

inline fun <R> String.ifNotEmpty(action: (String) -> R): R? = if (this.isNotEmpty()) {
  action.invoke(this)
} else null

inline fun <R> String?.ifNullOrEmpty(action: (String?) -> R): R? =
  if (this.isNullOrEmpty()) {
    action.invoke(this)
  } else null


inline fun <R> String?.ifNotNullOrEmpty(action: (String) -> R): R? =
  if (this.isNotNullOrEmpty()) {
    // isNotNullOrEmpty returns true only for a non-null receiver, so !! cannot throw here. An
    // extension call gives the compiler no smart cast.
    action.invoke(this!!)
  } else null


inline fun <R> String.ifBlank(action: (String) -> R): R? = if (this.isBlank()) {
  action.invoke(this)
} else null

inline fun <R> String.ifNotBlank(action: (String) -> R): R? = if (!this.isBlank()) {
  action.invoke(this)
} else null

inline fun <R> String?.ifNullOrBlank(action: (String?) -> R): R? =
  if (this.isNullOrBlank()) {
    action.invoke(this)
  } else null


inline fun <R> String?.ifNotNullOrBlank(action: (String) -> R): R? =
  if (this.isNotNullOrBlank()) {
    action.invoke(this!!)
  } else null


fun String?.isNotNullOrEmpty() = this != null && this.isNotEmpty()

fun String?.isNotNullOrBlank() = this != null && !this.isBlank()

fun String.takeIfShorterThan(maxLength: Int, inclusive: Boolean = true): String? {
  // Example with maxLength 5: a 5-character string is kept when inclusive is true and dropped when
  // it is false. A 6-character string is dropped either way.
  return takeUnless { if (inclusive) this.length > maxLength else this.length >= maxLength }
}

fun String?.isValidEmail(): Boolean {
  return EmailValidator.getInstance(false, true).isValid(this)
}

@Throws(UnsupportedEncodingException::class)
fun String.urlEncode(charset: Charset = Charsets.UTF_8): String {
  return URLEncoder.encode(this, charset.name())
}

/**
 * Only null is replaced; an empty string is returned unchanged.
 */
infix fun String?.or(defaultValue: String): String {
  return this ?: defaultValue
}
