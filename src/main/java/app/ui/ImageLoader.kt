/*
 * get() waits for Glide's request on the calling thread. The application context keeps the request
 * independent of any screen's lifecycle, and any failure is logged and becomes null.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import timber.log.Timber

/** Loads images outside views (a notification's avatar). */
object ImageLoader {

    /** Blocks until loaded; call off the main thread. Null when the image can't be had. */
    fun loadBitmap(context: Context, url: String): Bitmap? = try {
        Glide.with(context.applicationContext).asBitmap().load(url).submit().get()
    } catch (e: Exception) {
        Timber.w(e, "Can't load %s", url)
        null
    }
}
