/*
 * Loads images into ImageViews: remote URLs through Glide, tinted drawable resources, and animated
 * vector drawables that can loop until stopped. setAnimatedDrawable and stopAnimation work as a
 * pair on the view's current drawable.
 */
package app.view.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.melvinia.beacon.ui.R

fun ImageView.loadImageInto(imageUrl: String, target: DrawableImageViewTarget) {
    Glide.with(context)
        .load(imageUrl)
        .placeholder(R.color.hs_beacon_white)
        .dontAnimate()
        .apply(RequestOptions().run { centerCrop() })
        .into(target)
}

fun ImageView.setTintedDrawable(@DrawableRes resId: Int, tintColor: Int) {
    val src = AppCompatResources.getDrawable(context, resId)
    // A resource that cannot be loaded leaves the current image unchanged.
    src?.run {
        tint(tintColor)
        setImageDrawable(this)
    }
}

/**
 * Set an animated drawable onto the ImageView.
 *
 * @param loop If true, the drawable loops until stopAnimation is called
 */
fun ImageView.setAnimatedDrawable(@DrawableRes resId: Int, loop: Boolean) {
    val drawable = AnimatedVectorDrawableCompat.create(context, resId)
    drawable?.apply {
        if (loop) {
            registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    // The restart is posted to the view's queue rather than called inside the end
                    // callback, so start runs after the current end handling has finished.
                    this@setAnimatedDrawable.post {
                        start()
                    }
                }
            })
        }
    }
    setImageDrawable(drawable)
    drawable?.start()
}

fun ImageView.stopAnimation(hideView: Boolean) {
    (drawable as? AnimatedVectorDrawableCompat)?.apply {
        // Callbacks are cleared before stop so the loop callback cannot restart the animation.
        setCallback(null)
        clearAnimationCallbacks()
        stop()
    }
    if (hideView) {
        hide()
    }
}
