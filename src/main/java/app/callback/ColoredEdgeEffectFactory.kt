/*
 * Supplies RecyclerView overscroll effects so that only the bottom edge gets a visible glow,
 * tinted with the scheme's primary color; every other direction gets an effect that draws nothing
 * and reports a transparent color.
 */
package app.callback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView
import app.ui.ColorScheme

class ColoredEdgeEffectFactory(private val colors: ColorScheme) : RecyclerView.EdgeEffectFactory() {

  override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
    return when (direction) {
      DIRECTION_BOTTOM -> EdgeEffect(view.context).apply { color = colors.primaryColor }
      else -> NoOpEdgeEffect(view.context)
    }
  }

  class NoOpEdgeEffect(context: Context) : EdgeEffect(context) {
    override fun draw(canvas: Canvas): Boolean = false
    override fun getColor(): Int = Color.TRANSPARENT
  }
}
