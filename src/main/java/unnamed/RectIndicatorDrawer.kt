/*
 * Draws the indicator as a rectangle using the inherited rect and paint.
 */
package unnamed

import android.graphics.Canvas

class RectIndicatorDrawer(options: IndicatorOptions) : BaseDrawer(options) {
    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(rect, paint)
    }
}
