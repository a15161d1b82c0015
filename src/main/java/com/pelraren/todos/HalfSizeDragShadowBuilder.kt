package com.pelraren.todos

import android.graphics.Canvas
import android.graphics.Point
import android.view.View

/**
 * Draws the dragged view at half its width and height.
 */
internal class HalfSizeDragShadowBuilder(val v: View) : View.DragShadowBuilder() {

    override fun onProvideShadowMetrics(size: Point, touch: Point) {
        // See documentation for View.DragShadowBuilder
        val width: Int = v.width / 2
        val height: Int = v.height / 2

        // Sets the size parameter's width and height values. These get back to the system
        // through the size parameter.
        size.set(width, height)

        // Sets the touch point's position to be in the middle of the drag shadow
        touch.set(width / 2, height / 2)
    }

    /**
     * The 0.5 scale matches the halved size reported in onProvideShadowMetrics.
     */
    override fun onDrawShadow(canvas: Canvas) {
        // Scale the canvas (see documentation for View.DragShadowBuilder)
        canvas.scale(.5f, .5f)

        // Draws the view into the Canvas passed in from the system.
        v.draw(canvas)
    }

}
