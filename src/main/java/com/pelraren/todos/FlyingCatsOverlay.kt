/*
 * Draws animated cat images that are thrown in an arc and fall under gravity over the content, but
 * only when includeFun is set. initiateCat picks a start point, either the overlay centre for an
 * explosion or the origin view's position. It then schedules one cat, or forty for an explosion.
 * Each cat gets a random speed and angle, is added as an ImageView child, and is moved by a
 * GravityAnimator. The animator re-posts itself about every 14 ms and removes the view once it
 * falls below the overlay.
 */
package com.pelraren.todos

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.pelraren.R
import com.pelraren.view.toDp
import com.pelraren.view.toDpFloat
import timber.log.Timber
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class FlyingCatsOverlay(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var log = false

    var includeFun = false

    fun initiateCat(origin: View, isExplosion: Boolean) {
        if (!includeFun) return
        val thisPos = IntArray(2)
        getLocationInWindow(thisPos)
        val originPos = IntArray(2)
        origin.getLocationInWindow(originPos)
        if (log) Timber.d("initiateCat: $origin")
        // For an explosion the point is shifted back by half the 64x128 dp image, so the image is
        // centred. Otherwise it is the origin's window position relative to this overlay.
        val start = if (isExplosion) Point(
            this.width / 2 - 32.toDp(context), // offset by half image size
            this.height / 2 - 64.toDp(context)) else
                Point(originPos[0] - thisPos[0],
            originPos[1] - thisPos[1]
        )
        val count = if (isExplosion) 40 else 1
        repeat(count) {
            // Cats are spaced 100 ms apart, so an explosion of 40 releases its last cat at 3.9 s.
            val delay = 100 * it.toLong()
            origin.postDelayed({
                this@FlyingCatsOverlay.createSingleCat(start, !isExplosion)
            }, delay)
        }
    }

    private fun createSingleCat(origin: Point, fromRightSide: Boolean) {
        val magnitude = randomMagnitude()
        val angle = randomAngle(fromRightSide)
        createAnimatedCat(origin, magnitude, angle)
    }

    private fun createAnimatedCat(origin: Point, magnitude: Double, angle: Double) {
        if (log) Timber.d("create animated cat: $magnitude $angle")
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.flying_cat,
            null) as AnimationDrawable
        val view = ImageView(context).apply {
            val w = 64.toDp(context)
            val h = 128.toDp(context)
            layoutParams = ViewGroup.LayoutParams(w, h)
            setImageDrawable(drawable)
        }
        this.addView(view)
        drawable.start()

        val xVel = magnitude * cos(angle)
        val yVel = magnitude * sin(angle)
        view.x = origin.x.toFloat()
        // Moves the cat up by half its 128 dp height, so it starts centred on the origin's y.
        view.y = origin.y.toFloat() - 64.toDpFloat(context)
        GravityAnimator(view, this, xVel, yVel, log).tick()
    }

    private class GravityAnimator(
        val view: View,
        val parent: ViewGroup,
        startXVel: Double,
        startYVel: Double,
        val log: Boolean,
    ) {
        val start = System.nanoTime()
        var lastTick = start
        val navBarOverdraw = 100.toDp(view.context)
        var xVel = startXVel
        var yVel = startYVel

        fun tick() {
            val now = System.nanoTime()
            // Velocities are in pixels per second, so each step moves by velocity times elapsed ms
            // divided by 1000. The first tick runs almost immediately, so it barely moves the cat.
            val deltaMS = (now - lastTick) / 1_000_000.0
            view.translationX += (xVel * deltaMS / 1_000).toFloat()
            view.translationY += (yVel * deltaMS / 1_000).toFloat()
            // Positive y is downward. Adding 2 per ms is about 2000 px/s² of acceleration.
            yVel += deltaMS * gravity
            lastTick = now
            // Keeps ticking until the view's bottom edge passes 100 dp below the parent's bottom.
            // Then the view is removed.
            if (view.translationY + view.height < parent.height + navBarOverdraw) {
                view.postDelayed({ tick() }, 14)
            } else {
                parent.removeView(view)
            }
        }
    }

    private fun randomMagnitude(): Double {
        val safePortion = 1.0 - magnitudeVariationUnitValue
        val variationUnitValue = Math.random() * magnitudeVariationUnitValue * 2.0 // allow some + / -
        // The unit factor falls in [0.2, 1.8). With a density of 2, the speed ranges from about
        // 97.6 to 878.4 px/s.
        val unitValue = safePortion + variationUnitValue
        return unitValue * baseMagnitude * resources.displayMetrics.density
    }

    private fun randomAngle(isRight: Boolean): Double {
        val safePortion = 1.0 - angleVariationUnitValue
        val variationUnitValue = Math.random() * angleVariationUnitValue * 2 // allow some + / -
        val rawUnitValue = safePortion + variationUnitValue
        // rawUnitValue is in [0.4, 1.6), so rawAngle lies between about -0.12π and -0.48π, which
        // points up and to the right.
        val rawAngle = rawUnitValue * baseAngle
        if (log) Timber.d("rawAngle: $rawAngle")
        // Pick left or right once
        val second = !isRight && Math.random() >= 0.5
        if (log) Timber.d("flip: $second")
        // Flip if needed
        val angle = if (second) -PI - rawAngle else rawAngle
        return angle
    }

    companion object {
        private const val baseAngle = -PI * 0.3
        private const val angleVariationUnitValue = 0.6 // determines the arch of the cat volley
        private const val magnitudeVariationUnitValue = 0.8
        private const val baseMagnitude = 244.0
        private const val gravity = 2.0
    }
}
