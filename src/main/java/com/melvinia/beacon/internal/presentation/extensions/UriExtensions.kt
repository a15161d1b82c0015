/*
 * Checks a Uri's scheme and reads the data uri from an intent that may be null.
 */
package com.melvinia.beacon.internal.presentation.extensions

import android.content.Intent
import android.net.Uri

/**
 * The comparison is exact, so an upper-case scheme does not match.
 */
internal fun Uri.isContentScheme(): Boolean = scheme == "content"

internal fun Uri.isFileScheme(): Boolean = scheme == "file"

/** The picked file's uri of a picker's result, if any. */
internal fun Intent?.getDataUri(): Uri? = this?.data
