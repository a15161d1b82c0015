/*
 * Helpers that style TextViews and Material TextInputLayouts. One group turns a TextView's current
 * text into rendered HTML, or sends taps on its URL spans to a callback. The other switches a
 * TextInputLayout between a default look and an error look, using the same focus-aware stroke list
 * for both. applyStyleIfNotEmpty and the non-error branch of applyValidationStyle both end in
 * applyDefaultStyle.
 */
package app.view.ext

import android.content.res.ColorStateList
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat

import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.internal.presentation.common.widget.GlideImageGetter
import com.melvinia.beacon.internal.presentation.extensions.HtmlListTagHandler
import com.melvinia.beacon.ui.R

import app.ui.ColorScheme

/** A focused input field's colour: the Beacon's primary colour. */
private fun ColorScheme.activationColor(): Int = primaryColor

/**
 * A ColorStateList takes the first entry whose state set matches. The empty set matches every
 * state, so it must stay last; placed first, it would also win while focused.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
private fun buildBoxStrokeStateList(
  @ColorInt focusedColor: Int,
  @ColorInt unfocusedColor: Int
): ColorStateList {
  return ColorStateList(
    arrayOf(
      intArrayOf(android.R.attr.state_focused),
      intArrayOf()
    ),
    intArrayOf(focusedColor, unfocusedColor)
  )
}

/**
 * The TextView's current text is used as the HTML source. Null or empty text leaves the view
 * untouched. List tags are rewritten before parsing so that HtmlListTagHandler can handle them,
 * and images load through GlideImageGetter.
 */
fun TextView.setHtmlText() {
  if (text?.isNotEmpty() == true) {
    val imageGetter = GlideImageGetter(this)
    val htmlWithCustomLists =
      HtmlListTagHandler.replaceHtmlListTagsWithCustomListTags(text.toString())
    LinkifyCompat.addLinks(this, Linkify.ALL)
    text = HtmlCompat.fromHtml(htmlWithCustomLists, 0, imageGetter, HtmlListTagHandler())
  }
}

@UiThread
fun TextView.setUrlClickHandler(urlHandler: ((String) -> Unit)?) {
  // The text is copied into a mutable spannable so spans can be swapped, then written back with
  // setText.
  val spannable: Spannable = SpannableStringBuilder.valueOf(this.text)
  val urls = spannable.getSpans(0, spannable.length, URLSpan::class.java)
  for (span in urls) {
    val start = spannable.getSpanStart(span)
    val end = spannable.getSpanEnd(span)
    // The URL is captured from the old span before that span is removed. A null handler makes taps
    // do nothing.
    spannable.setSpan(object : ClickableSpan() {
      override fun onClick(widget: View) {
        urlHandler?.invoke(span.url)
      }
    }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    // Once the URLSpan is removed, only the custom ClickableSpan reacts to a tap on that range.
    spannable.removeSpan(span)
  }
  setText(spannable)
  // Without LinkMovementMethod, ClickableSpans never receive taps.
  movementMethod = LinkMovementMethod.getInstance()
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun TextInputLayout.applyDefaultStyle(colors: ColorScheme, @DrawableRes defaultIcon: Int? = null) {
  if (defaultIcon == null) {
    endIconMode = TextInputLayout.END_ICON_NONE
  } else {
    endIconMode = TextInputLayout.END_ICON_CUSTOM
    endIconDrawable = context.getDrawable(defaultIcon)
  }

  boxBackgroundColor = ContextCompat.getColor(context, R.color.hs_beacon_transparent)
  setBoxStrokeColorStateList(buildBoxStrokeStateList(
    colors.activationColor(),
    ContextCompat.getColor(
      context,
      R.color.hs_beacon_input_field_activation_not_focused
    )
  ))
  val defaultHintColor = ColorStateList.valueOf(
    ContextCompat.getColor(
      context,
      R.color.hs_beacon_default_hint_text
    )
  )
  // The hint and the end icon share one colour list, so both keep the default hint colour.
  hintTextColor = defaultHintColor
  setEndIconTintList(defaultHintColor)
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun TextInputLayout.applyStyleIfNotEmpty(
  textValue: Editable, colors: ColorScheme
) {
  if (textValue.isNotEmpty()) {
    // Empty text leaves the style unchanged. Because no icon is passed here, the default style
    // drops any end icon.
    applyValidationStyle(false, colors)
  }
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun TextInputLayout.applyValidationStyle(
    isError: Boolean, colors: ColorScheme, @DrawableRes defaultIcon: Int? = null
) {

  if (isError) {
    endIconMode = TextInputLayout.END_ICON_CUSTOM
    endIconDrawable = context.getDrawable(R.drawable.hs_beacon_ic_text_input_error)
    boxBackgroundColor =
      ContextCompat.getColor(context, R.color.hs_beacon_input_field_error_bg)
    val defaultStrokeColor = ContextCompat.getColor(
      context,
      R.color.hs_beacon_input_field_error_activation
    )
    boxStrokeColor = defaultStrokeColor
    val strokeColorList = buildBoxStrokeStateList(
      defaultStrokeColor, ContextCompat.getColor(
        context,
        R.color.hs_beacon_input_field_error_activation_not_focused
      )
    )
    setBoxStrokeColorStateList(strokeColorList)
    // The hint reuses the focus-aware stroke list, so the hint colour follows focus the same way
    // the box outline does.
    hintTextColor = strokeColorList

    setEndIconTintList(ColorStateList.valueOf(
      defaultStrokeColor
    ))
  } else {
    applyDefaultStyle(colors, defaultIcon)
  }
}
