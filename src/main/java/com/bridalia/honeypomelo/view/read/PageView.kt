package com.bridalia.honeypomelo.view.read

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows the page its PageLoader lays out. A tap on the left third turns back, on the right third
 * forward, and in the middle counts as a click (the reader's menu).
 */
class PageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var pageLoader: PageLoader? = null

    override fun onDraw(canvas: Canvas) {
        pageLoader?.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs on the first layout as well (old sizes 0), so the chapter is reopened for each new
        // view size.
        pageLoader?.openChapter()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            when {
                event.x < width / 3f -> pageLoader?.prevPage()
                // With width 1080, x below 360 goes back and x above 720 goes forward.
                event.x > width * 2 / 3f -> pageLoader?.nextPage()
                else -> performClick()
            }
        }
        // Consuming ACTION_DOWN is what makes ACTION_UP arrive here at all.
        return true
    }
}
