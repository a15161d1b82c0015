package com.melvinia.beacon.internal.presentation.extensions

/** Up to two initials, upper-case, from the words of a name ("Help Bot" -> "HB"). */
fun String.initials(): String =
    split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.first().uppercase() }
