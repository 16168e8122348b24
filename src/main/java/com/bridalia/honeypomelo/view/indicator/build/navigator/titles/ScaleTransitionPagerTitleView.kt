package com.bridalia.honeypomelo.view.indicator.build.navigator.titles

import android.animation.ArgbEvaluator
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.bridalia.honeypomelo.view.indicator.build.navigator.IPagerTitleView

/** A tab title whose colour and size move from normal to selected as its tab is reached. */
class ScaleTransitionPagerTitleView(context: Context) : TextView(context), IPagerTitleView {
    var selectedColor = 0
    var normalColor = 0
    /** Scale of the title while its tab is not selected. */
    private val minScale = 0.75f

    init {
        gravity = Gravity.CENTER
        // The title has 10dp of horizontal padding.
        val padding = (10 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        setSingleLine()
    }

    override fun onSelectionFraction(fraction: Float) {
        setTextColor(ArgbEvaluator().evaluate(fraction, normalColor, selectedColor) as Int)
        // Fraction 0.5 gives a scale of 0.875. Both colours are 0, fully transparent, until they
        // are set.
        val scale = minScale + (1 - minScale) * fraction
        scaleX = scale
        scaleY = scale
    }
}
