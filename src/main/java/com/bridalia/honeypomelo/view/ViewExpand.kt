/*
 * Adds a ViewPager2 extension that forwards each page scroll state change, scroll offset and page
 * selection to a MagicIndicator, so the indicator follows the pager. Each call registers a new
 * callback, and nothing here unregisters it, so binding twice sends every event to the indicator
 * twice.
 */
package com.bridalia.honeypomelo.view

import androidx.viewpager2.widget.ViewPager2

import com.bridalia.honeypomelo.view.indicator.MagicIndicator

fun ViewPager2.bind(magicIndicator: MagicIndicator){
    this.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            magicIndicator.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            magicIndicator.onPageSelected(position)
        }

    })
}
