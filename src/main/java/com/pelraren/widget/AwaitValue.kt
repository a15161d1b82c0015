/*
 * Busy-polls the LiveData's current value without observing it, returning the first non-null value
 * or throwing TimeoutException after 10 seconds.
 */
package com.pelraren.widget

import android.os.SystemClock
import androidx.lifecycle.LiveData
import java.util.concurrent.TimeoutException

fun <T> LiveData<T>.awaitValue(): T {
  val absoluteEndTime = SystemClock.uptimeMillis() + 10_000

  while (SystemClock.uptimeMillis() < absoluteEndTime) {
    val value = value
    if (value != null) return value
  }

  throw TimeoutException("timed out waiting for todos")
}
