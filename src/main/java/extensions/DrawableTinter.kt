/*
 * Sets a tinted icon in one call; the drawable is built from the view's own context.
 */
package extensions

import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.melvinia.common.extensions.tintedDrawable

/** Sets an icon on an ImageView, tinted with one colour. */
internal object DrawableTinter {
    fun set(view: ImageView, @DrawableRes drawableRes: Int, @ColorInt color: Int) {
        view.setImageDrawable(view.context.tintedDrawable(drawableRes, color))
    }
}
