package com.bridalia.honeypomelo.view.indicator.build.navigator

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/** Supplies the tab count, one title view per tab and the indicator drawn under them. */
abstract class CommonNavigatorAdapter {
    abstract fun getCount(): Int

    abstract fun getIndicator(context: Context): IPagerIndicator

    abstract fun getTitleView(context: Context, index: Int): IPagerTitleView
}

/** Follows the pager: told where the title views are and how far the pager is between two tabs. */
interface IPagerIndicator {
    fun onPositionChanged(titleViews: List<View>, position: Int, positionOffset: Float)
}

/** A tab title; fraction is 1 when its tab is fully selected and 0 when another tab is. */
interface IPagerTitleView {
    fun onSelectionFraction(fraction: Float)
}

/** A row of title views with the adapter's indicator under them. */
class CommonNavigator(context: Context?) : FrameLayout(context!!) {
    var adapter: CommonNavigatorAdapter? = null
    private val titleContainer = LinearLayout(context)
    private val titleViews = ArrayList<View>()
    private var indicator: IPagerIndicator? = null
    private var position = 0
    private var positionOffset = 0f
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    /** Builds the title views and the indicator from the adapter. */
    fun onAttachToMagicIndicator() {
        // Everything is cleared first, so a repeated attach rebuilds the tabs instead of
        // duplicating them.
        removeAllViews()
        titleContainer.removeAllViews()
        titleViews.clear()
        val adapter = adapter ?: return
        indicator = adapter.getIndicator(context)
        // The indicator is added before the titles, so it is drawn beneath them. It must be a View
        // or the cast throws.
        addView(indicator as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        for (i in 0 until adapter.getCount()) {
            // Title views must also be Views. The cast throws otherwise.
            val titleView = adapter.getTitleView(context, i) as View
            titleContainer.addView(titleView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            titleViews.add(titleView)
        }
        addView(titleContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        this.position = position
        this.positionOffset = positionOffset
        update()
    }

    fun onPageSelected(position: Int) {
        // While the pager scrolls, onPageScrolled moves the bar; an instant change only selects.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0f)
        }
    }

    fun onPageScrollStateChanged(state: Int) {
        scrollState = state
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Title positions only exist after layout, so the indicator is placed again on every
        // layout.
        update()
    }

    private fun update() {
        if (titleViews.isEmpty()) return
        // The position is stored clamped. Page 5 with three tabs becomes tab 2.
        position = position.coerceIn(0, titleViews.size - 1)
        // On the last tab, next equals position, and the position branch wins with 1 - offset. At
        // position 1 with offset 0.3, tab 1 gets 0.7, tab 2 gets 0.3 and the others 0.
        val next = minOf(position + 1, titleViews.size - 1)
        titleViews.forEachIndexed { index, view ->
            val fraction = when (index) {
                position -> 1 - positionOffset
                next -> positionOffset
                else -> 0f
            }
            (view as IPagerTitleView).onSelectionFraction(fraction)
        }
        indicator?.onPositionChanged(titleViews, position, positionOffset)
    }
}
