package com.melvinia.beacon.internal.presentation.extensions

import androidx.core.text.HtmlCompat

/** HTML (a thread's body) as styled text; null for blank input. */
internal fun String.fromHtml(): CharSequence? =
    takeIf { it.isNotBlank() }?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).trim() }

/** HTML as one line of styled text (a notification title): line breaks become spaces. */
internal fun String.fromHtmlCompact(): CharSequence? = fromHtml()?.toString()?.replace('\n', ' ')
