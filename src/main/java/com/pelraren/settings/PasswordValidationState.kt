/*
 * Only Ready lets a save go ahead; IncorrectCurrentPassword is set from a 403 reply, not by local
 * checks.
 */
package com.pelraren.settings

/**
 * Where the entered passwords stand: None before any input, NotReady while a field is empty,
 * Mismatch when new and confirmation differ, Ready when they match, IncorrectCurrentPassword when
 * the server refused the current one.
 */
enum class PasswordValidationState {
  None, NotReady, Ready, Mismatch, IncorrectCurrentPassword
}
