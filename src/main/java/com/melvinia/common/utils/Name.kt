/*
 * initials is worked out from value on every read; as a data class, two Names with the same value
 * are equal.
 */
package com.melvinia.common.utils

import com.melvinia.beacon.internal.presentation.extensions.initials

/** A person's name, as the avatar shows it: its initials ("Help Bot" -> "HB"). */
data class Name(val value: String) {
    val initials: String get() = value.initials()
}
