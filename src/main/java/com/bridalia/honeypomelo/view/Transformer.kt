package com.bridalia.honeypomelo.view

import android.view.View
import kotlin.math.abs

/** Shrinks carousel items as they move away from the centre. */
class Transformer : GalleryLayoutManager.ItemTransformer {
    override fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float) {
        item.pivotX = item.width / 2f
        item.pivotY = item.height / 2f
        // fraction is within -1..1, so the scale runs from 1 at the centre down to 0.75 one item
        // away.
        val scale = 1 - 0.25f * abs(fraction)
        item.scaleX = scale
        item.scaleY = scale
    }
}
