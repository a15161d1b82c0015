package com.melvinia.beacon.internal.presentation.extensions

import androidx.core.text.HtmlCompat

/** HTML (a thread's body) as styled text; null for blank input. */
internal fun String.fromHtml(): CharSequence? =
    takeIf { it.isNotBlank() }?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).trim() }
