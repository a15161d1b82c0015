/*
 * Stores the chosen colour as an HSV triple: touches write hue from x and value from y, drawing
 * paints the gradient with a ring at those coordinates, and getColor turns hue and value back into
 * a colour with saturation forced to 1. The shader is rebuilt in onSizeChanged because its
 * gradients span the view's pixel size.
 */
package com.pelraren.settings

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Custom colour choice: hue runs left to right, brightness top to bottom (full saturation). A tap
 * or drag picks the colour under the finger; a ring marks the current one.
 */
class ColorPickerView(context: Context, attrs: AttributeSet) : View(context, attrs) {

  /**
   * Index 1 may take a lower saturation from setColor, but getColor and the ring never read it.
   */
  private val hsv = floatArrayOf(0f, 1f, 1f)
  private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
  private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
    strokeWidth = 3 * resources.displayMetrics.density
    color = Color.WHITE
  }

  fun setColor(color: Int) {
    Color.colorToHSV(color, hsv)
    invalidate()
  }

  fun getColor(): Int = Color.HSVToColor(floatArrayOf(hsv[0], 1f, hsv[2]))

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    // Seven stops from 0 to 360 degrees in 60 degree steps, with red at both ends.
    val hues = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
    fill.shader = ComposeShader(
        LinearGradient(0f, 0f, w.toFloat(), 0f, hues, null, Shader.TileMode.CLAMP),
        LinearGradient(0f, 0f, 0f, h.toFloat(), Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP),
        PorterDuff.Mode.SRC_OVER)
  }

  override fun onDraw(canvas: Canvas) {
    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fill)
    // e.g. hue 180 and value 0.25 in a 400 by 200 view put the ring at x 200, y 150.
    canvas.drawCircle(hsv[0] / 360f * width, (1 - hsv[2]) * height, 10 * resources.displayMetrics.density, ring)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    hsv[0] = (event.x / width).coerceIn(0f, 1f) * 360f
    hsv[2] = 1 - (event.y / height).coerceIn(0f, 1f)
    invalidate()
    return true
  }
}
