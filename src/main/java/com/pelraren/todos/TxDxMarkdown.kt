package com.pelraren.todos

import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import timber.log.Timber

fun parseTask(text: String): FormattedTask = try {
	when {
		// trim('-') empties only a line made of dashes, so "---" and "-----" are dividers but "---
		// x" is not.
		text.startsWith("---") && text.trim('-').isEmpty() ->
			FormattedTask(SpannableString(""), isDivider = true)
		text.startsWith("# ") -> FormattedTask(parseSpans(text.drop(2)), isHeader = true)
		text.startsWith("## ") -> FormattedTask(parseSpans(text.drop(3)), isHeader = true)
		text.startsWith("### ") -> FormattedTask(parseSpans(text.drop(4)), isHeader = true)
		text.startsWith("#### ") -> FormattedTask(parseSpans(text.drop(5)), isHeader = true)
		text.startsWith("##### ") -> FormattedTask(parseSpans(text.drop(6)), isHeader = true)
		text.startsWith("###### ") -> FormattedTask(parseSpans(text.drop(7)), isHeader = true)
		else -> FormattedTask(parseSpans(text))
	}
} catch (e: Exception) {
	// Any exception from span handling falls back to the raw, unstyled text with both boolean
	// arguments false.
	Timber.e(e, "failed to parse todo for markdown")
	FormattedTask(text, false, false)
}

/**
 * The double-character tokens run before their single-character forms, so "**" and "__" are not
 * taken as pairs of italic markers.
 */
private fun parseSpans(
		input: CharSequence
): CharSequence = input
		.setSpanBetweenTokens("**") { StyleSpan(Typeface.BOLD) } // **bold**
		.setSpanBetweenTokens("__") { StyleSpan(Typeface.BOLD) } // __bold__
		.setSpanBetweenTokens("*") { StyleSpan(Typeface.ITALIC) } // *italics*
		.setSpanBetweenTokens("~") { StyleSpan(Typeface.ITALIC) } // ~italics~
		.setSpanBetweenTokens("_") { StyleSpan(Typeface.ITALIC) } // _italics_
		.let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.setSpanBetweenTokens("`") { TypefaceSpan(Typeface.MONOSPACE) } else it } // `monospace`
		.findLinkBetweenBrackets() // <link with brackets>
		.findNamedLinks()  // [named link](https://google.com)
		.let {
			if (it.isCompleteLink()) {
				// a text that is a single link gets a trailing space
				SpannableStringBuilder(it).append(" ")
			} else {
				it
			}
		}

private fun CharSequence.isCompleteLink(): Boolean {
	val text: Spannable = when (this) {
		is SpannableString -> this
		is SpannableStringBuilder -> this
		else -> SpannableString(this)
	}
	val spans = text.getSpans(0, text.length, URLSpan::class.java)
	if (spans.isEmpty()) {
		return false
	}
	// True when some URLSpan starts at 0 and some URLSpan, not necessarily the same one, ends at
	// the last index.
	for (span in spans) {
		if (text.getSpanStart(span) == 0) {
			for (span in spans) {
				if (text.getSpanEnd(span) == text.length) {
					return true
				}
			}
		}
	}
	return false
}

private fun CharSequence.setSpanBetweenTokens(
		token: String,
		span: () -> Any
): CharSequence {
	val tokenCount = token.length
	// start is just past the first token; if the token is absent, both indexOf calls fail, end is
	// -1 and the text comes back unchanged.
	val start = this.indexOf(token).plus(tokenCount)
	val end = this.indexOf(token, startIndex = start)

	return if (start > -1 && end > -1) {
		val spannableStringBuilder = SpannableStringBuilder(this)
		spannableStringBuilder.setSpan(span(), start, end, 0)
		// The closing token is deleted before the opening one so that start and end still point at
		// the right characters; for example, "a **b** c" gets its span on 4..5, drops 5..7 and
		// then 2..4, and leaves "a b c" with bold on 2..3, after which the recursion handles the
		// next pair.
		spannableStringBuilder.delete(end, end + tokenCount)
		spannableStringBuilder.delete(start - tokenCount, start)
		SpannableString.valueOf(spannableStringBuilder).setSpanBetweenTokens(token, span)
	} else {
		SpannableString.valueOf(this)
	}
}

private fun CharSequence.findLinkBetweenBrackets(): CharSequence {
	var spannable: CharSequence = this
	var end = 0
	while (end != -1) {
		val bracket = spannable.indexOf("<", startIndex = end)
		val start = bracket + 1
		// When no "<" remains, start is 0 and the loop stops; a missing ">" sets end to -1, which
		// also stops it.
		if (start > 0) {
			end = spannable.indexOf(">", startIndex = start)
			if (start > -1 && end > -1) {
				val url = spannable.subSequence(start, end).toString()
				val uri = try {
					Uri.parse(url)
				} catch (e: Exception) {
					null
				}
				if (uri != null && uri.scheme != null) {
					spannable = SpannableStringBuilder(spannable).apply {
						setSpan(URLSpan(url), start, end, 0)
						delete(end, end + 1) // >
						delete(bracket, start) // <
					}
				}
			}
			continue
		}
		end = -1
	}
	return SpannableString.valueOf(spannable)
}

private fun CharSequence.findNamedLinks(): CharSequence {
	var spannable: CharSequence = this
	var end = 0
	while (end != -1) {
		val bracket = spannable.indexOf("[", startIndex = end)
		val start = bracket + 1
		end = spannable.indexOf("]", startIndex = start)
		var urlStart = spannable.indexOf("(", startIndex = end)
		var urlEnd = spannable.indexOf(")", startIndex = urlStart)
		if (start > 0 && end > 0) {
			if (spannable.length > end + 1 && urlStart > -1 && spannable.subSequence(end + 1, urlStart).isBlank() && urlEnd > 0) {
				val url = spannable.subSequence(++urlStart, urlEnd).toString()
				val uri = try {
					Uri.parse(url)
				} catch (e: Exception) {
					null
				}
				if (uri != null && uri.scheme != null) {
					spannable = SpannableStringBuilder(spannable).apply {
						setSpan(URLSpan(url), start, end, 0)
						delete(end, ++urlEnd) // ](url)
						delete(bracket, start) // [
					}
				}
				continue
			}
		}
		end = -1
	}
	return SpannableString.valueOf(spannable)
}
