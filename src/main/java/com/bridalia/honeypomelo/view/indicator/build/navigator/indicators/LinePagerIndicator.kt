/*
 * A line drawn under the tab titles. CommonNavigator calls onPositionChanged with the title views
 * on each scroll, selection and layout. Each end of the line is interpolated between the current
 * tab and the next, and its colour is blended between their colours. onDraw places the line at the
 * view's bottom.
 */
package com.bridalia.honeypomelo.view.indicator.build.navigator.indicators

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.bridalia.honeypomelo.view.indicator.build.navigator.IPagerIndicator

/** A line at the bottom under the selected title that slides and stretches with the pager. */
class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    /**
     * Any mode other than MODE_EXACTLY behaves as MODE_MATCH_EDGE.
     */
    companion object {
        /** The line spans the whole title view. */
        const val MODE_MATCH_EDGE = 0
        /** The line is lineWidth long, centred under the title view. */
        const val MODE_EXACTLY = 2
    }

    var mode = MODE_MATCH_EDGE
    /**
     * These values are in pixels: a 3 dp thickness and a 10 dp length.
     */
    var lineHeight = 3 * context.resources.displayMetrics.density
    var lineWidth = 10 * context.resources.displayMetrics.density
    var roundRadius = 0f
    /** Drives the left end, endInterpolator the right end. */
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()
    private var colors: List<Int> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineRect = RectF()

    fun setColors(vararg colors: Int) {
        this.colors = colors.toList()
    }

    private fun startOf(view: View): Float = when (mode) {
        // A view at left 100 and width 80 with lineWidth 30 gives a start of 125 and an end of
        // 155.
        MODE_EXACTLY -> view.left + (view.width - lineWidth) / 2
        else -> view.left.toFloat()
    }

    private fun endOf(view: View): Float = when (mode) {
        MODE_EXACTLY -> view.left + (view.width + lineWidth) / 2
        else -> view.right.toFloat()
    }

    override fun onPositionChanged(titleViews: List<View>, position: Int, positionOffset: Float) {
        val current = titleViews[position]
        // On the last tab the next view is the same one, so the line stays put.
        val next = titleViews[minOf(position + 1, titleViews.size - 1)]
        // If the current start is 0 and the next is 200, an offset of 0.5 gives a left end at 100
        // under a linear interpolator.
        lineRect.left = startOf(current) + (startOf(next) - startOf(current)) * startInterpolator.getInterpolation(positionOffset)
        lineRect.right = endOf(current) + (endOf(next) - endOf(current)) * endInterpolator.getInterpolation(positionOffset)
        if (colors.isNotEmpty()) {
            // Colours cycle by tab index. With two colours, tab 1 blends colour 1 into colour 0.
            // An empty list keeps the paint's current colour.
            paint.color = ArgbEvaluator().evaluate(
                positionOffset, colors[position % colors.size], colors[(position + 1) % colors.size]
            ) as Int
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Only the vertical edges are set here from the current height; the horizontal ends come
        // from the last onPositionChanged call and stay zero before the first one.
        lineRect.bottom = height.toFloat()
        lineRect.top = lineRect.bottom - lineHeight
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint)
    }
}
