package com.melvinia.beacon.internal.presentation.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.util.Linkify
import androidx.core.text.util.LinkifyCompat

/**
 * A chat message as written (plain text, not parsed as HTML) with its web addresses and email
 * addresses turned into links.
 */
internal fun String.linkifyWithoutFromHtml(): Spannable =
    SpannableString(this).also { LinkifyCompat.addLinks(it, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES) }
