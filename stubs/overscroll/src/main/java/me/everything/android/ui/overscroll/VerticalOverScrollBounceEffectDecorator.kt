// Stand-in for me.everything:overscroll-decor-android (not served here): only the members the app
// calls. Pulling the list down past its top slides it down and reports the pull in px; on release
// it bounces back to 0.
package me.everything.android.ui.overscroll

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter

interface IOverScrollDecor

fun interface IOverScrollUpdateListener {
    fun onOverScrollUpdate(decor: IOverScrollDecor, state: Int, offset: Float)
}

class VerticalOverScrollBounceEffectDecorator(
    private val adapter: IOverScrollDecoratorAdapter,
    private val touchDragRatioFwd: Float,
    private val touchDragRatioBck: Float,
    decelerateFactor: Float,
) : IOverScrollDecor, View.OnTouchListener {

    private var listener: IOverScrollUpdateListener? = null
    private var lastY = Float.NaN
    private var offset = 0f
    private var overScrolling = false
    /**
     * Here the bounce-back time depends only on decelerateFactor, -2 giving 200 ms, not on the
     * pull distance as in the library.
     */
    private val bounceBackMs = (200 * -decelerateFactor / 2).toLong().coerceAtLeast(100)

    init {
        adapter.view.overScrollMode = View.OVER_SCROLL_NEVER
        adapter.view.setOnTouchListener(this)
    }

    fun setOverScrollUpdateListener(listener: IOverScrollUpdateListener) {
        this.listener = listener
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val dy = if (lastY.isNaN()) 0f else event.y - lastY
        lastY = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Only the start side can begin an overscroll here; the library also bounces a
                // pull upward at the list's end as STATE_DRAG_END_SIDE (2).
                if (!overScrolling && dy > 0 && adapter.isInAbsoluteStart) overScrolling = true
                if (!overScrolling) return false
                update(STATE_DRAG_START_SIDE, (offset + dy / if (dy > 0) touchDragRatioFwd else touchDragRatioBck).coerceAtLeast(0f))
                if (offset == 0f) overScrolling = false
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastY = Float.NaN
                if (overScrolling) bounceBack()
                overScrolling = false
            }
        }
        return false
    }

    private fun update(state: Int, value: Float) {
        offset = value
        adapter.view.translationY = value
        listener?.onOverScrollUpdate(this, state, value)
    }

    private fun bounceBack() {
        ValueAnimator.ofFloat(offset, 0f).apply {
            duration = bounceBackMs
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                update(if (it.animatedFraction < 1f) STATE_BOUNCE_BACK else STATE_IDLE, it.animatedValue as Float)
            }
        }.start()
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_DRAG_START_SIDE = 1
        const val STATE_BOUNCE_BACK = 3
    }
}
