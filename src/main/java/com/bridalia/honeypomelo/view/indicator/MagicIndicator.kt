/*
 * MagicIndicator holds at most one CommonNavigator and forwards three pager callbacks to it.
 * ViewPagerHelper.bind registers the listener that feeds those callbacks from a ViewPager. The
 * navigator's adapter must be set before setNavigator, because onAttachToMagicIndicator builds the
 * titles from it. Events that arrive before setNavigator are dropped.
 */
package com.bridalia.honeypomelo.view.indicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.bridalia.honeypomelo.view.indicator.build.navigator.CommonNavigator

/** Tab bar container: shows a CommonNavigator and hands it the pager's page events. */
class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var navigator: CommonNavigator? = null

    fun setNavigator(navigator: CommonNavigator) {
        this.navigator = navigator
        // Only one navigator is shown; any earlier one is removed.
        removeAllViews()
        addView(navigator, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        navigator.onAttachToMagicIndicator()
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // The pixel offset is not passed on; the navigator works from the fraction alone.
        navigator?.onPageScrolled(position, positionOffset)
    }

    fun onPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }

    fun onPageScrollStateChanged(state: Int) {
        navigator?.onPageScrollStateChanged(state)
    }
}

/** Forwards a ViewPager's page events to a MagicIndicator. */
object ViewPagerHelper {
    @JvmStatic
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager) {
        // Each call adds a listener, so binding the same pair twice forwards every event twice.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }
}
