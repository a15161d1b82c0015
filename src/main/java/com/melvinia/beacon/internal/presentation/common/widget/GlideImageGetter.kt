/*
 * Html calls getDrawable once per image while it builds the text and uses the returned drawable
 * right away, so each image begins as a zero-size placeholder. When Glide delivers the picture,
 * the placeholder gets its size, and the text is set again so the layout makes room.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the images of HTML text (`<img src>`) with Glide. Each image starts as an empty drawable
 * that takes the picture, scaled down to the text's width, once it has loaded.
 */
class GlideImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = PendingDrawable()
        // A missing or blank src gets a placeholder that never loads and draws nothing.
        if (source.isNullOrBlank()) return holder
        Glide.with(textView).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                // With a 500px view and 20px padding on each side, maxWidth is 460. An 800x600
                // image becomes 460x345, and a 300x200 one keeps its size. Before layout the
                // view's width is 0, so images keep their natural size.
                val width = if (maxWidth in 1 until resource.intrinsicWidth) maxWidth else resource.intrinsicWidth
                // coerceAtLeast(1) keeps the division from dividing by zero.
                val height = resource.intrinsicHeight * width / resource.intrinsicWidth.coerceAtLeast(1)
                resource.setBounds(0, 0, width, height)
                holder.image = resource
                // The holder's bounds decide the space the text keeps for the image; the image's
                // own bounds decide where it draws.
                holder.setBounds(0, 0, width, height)
                // Setting the text again lays it out around the image's new size.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // Drops the picture Glide cleared so it is no longer drawn; the reserved space
                // stays.
                holder.image = null
            }
        })
        return holder
    }

    private class PendingDrawable : Drawable() {
        var image: Drawable? = null

        override fun draw(canvas: Canvas) {
            image?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            image?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            image?.colorFilter = colorFilter
        }

        /**
         * Always reported as translucent, whatever the image.
         */
        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
