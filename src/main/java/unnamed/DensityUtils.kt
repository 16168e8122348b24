/*
 * Converts dp to pixels with the display density and reads the screen height, optionally minus the
 * system status bar's height.
 */
package unnamed

import android.content.Context

object DensityUtils {

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dp(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density

    /** The display height in pixels; without the status bar when [withStatusBar] is false. */
    @JvmStatic
    fun getScreenHeight(context: Context, withStatusBar: Boolean): Int {
        val height = context.resources.displayMetrics.heightPixels
        if (withStatusBar) return height
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) height - context.resources.getDimensionPixelSize(id) else height
    }
}
