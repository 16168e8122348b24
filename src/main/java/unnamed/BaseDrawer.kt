package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/** The indicator library's options handed to its drawers. */
class IndicatorOptions

/** The indicator library's `BaseDrawer`: a drawer draws with its [paint] into its [rect]. */
abstract class BaseDrawer(val options: IndicatorOptions) {
    val rect = RectF()
    /**
     * One anti-aliased Paint per drawer, reused by every onDraw instead of made while drawing.
     */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    abstract fun onDraw(canvas: Canvas)
}
