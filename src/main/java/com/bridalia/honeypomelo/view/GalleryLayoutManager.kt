/*
 * A LinearLayoutManager with a LinearSnapHelper, so a fling snaps the nearest item to the centre.
 * attach installs both and records a pending position. The first real layout in which that item
 * exists scrolls it to the centre. Every layout and every scroll then passes each attached child's
 * clamped distance from the centre to the transformer.
 */
package com.bridalia.honeypomelo.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A carousel: the item nearest the centre snaps to it, and every item is handed to the
 * ItemTransformer with its distance from the centre (-1..1, in item sizes).
 */
class GalleryLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    interface ItemTransformer {
        fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float)
    }

    private var itemTransformer: ItemTransformer? = null
    private val snapHelper = LinearSnapHelper()
    /**
     * NO_POSITION means no centring is pending.
     */
    private var pendingCenterPosition = RecyclerView.NO_POSITION

    fun setItemTransformer(itemTransformer: ItemTransformer) {
        this.itemTransformer = itemTransformer
    }

    /** Lays the list out with this manager and centres selectedPosition on the next layout. */
    fun attach(recyclerView: RecyclerView, selectedPosition: Int) {
        recyclerView.layoutManager = this
        snapHelper.attachToRecyclerView(recyclerView)
        pendingCenterPosition = selectedPosition
        // This puts the item at the start edge; onLayoutChildren then moves it to the centre.
        scrollToPositionWithOffset(selectedPosition, 0)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        val view = if (pendingCenterPosition == RecyclerView.NO_POSITION) null else findViewByPosition(pendingCenterPosition)
        // Pre-layout passes are skipped so the centring happens on the real pass. The pending
        // position is cleared so later layouts do not centre it again.
        if (view != null && !state.isPreLayout) {
            pendingCenterPosition = RecyclerView.NO_POSITION
            if (orientation == HORIZONTAL) {
                // The scroll is the item centre minus the list centre. With width 1000 and an item
                // spanning 600 to 1000, (1600 - 1000) / 2 = 300, which moves the centre from 800
                // to 500.
                scrollHorizontallyBy((getDecoratedLeft(view) + getDecoratedRight(view) - width) / 2, recycler, state)
            } else {
                scrollVerticallyBy((getDecoratedTop(view) + getDecoratedBottom(view) - height) / 2, recycler, state)
            }
        }
        transformItems()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        // Items are transformed again after each scroll so the scaling follows the finger.
        transformItems()
        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        transformItems()
        return scrolled
    }

    private fun transformItems() {
        val transformer = itemTransformer ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val fraction = if (orientation == HORIZONTAL) {
                // With list width 1000, a 400-wide child spanning 700 to 1100 gives (900 - 500) /
                // 400 = 1, one item size to the right. A zero-size child gets 0, which avoids
                // dividing by zero.
                if (child.width == 0) 0f else ((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - width / 2f) / child.width
            } else {
                if (child.height == 0) 0f else ((getDecoratedTop(child) + getDecoratedBottom(child)) / 2f - height / 2f) / child.height
            }
            // Values beyond one item size are clamped, so children further out all get -1 or 1.
            transformer.transformItem(this, child, fraction.coerceIn(-1f, 1f))
        }
    }
}
