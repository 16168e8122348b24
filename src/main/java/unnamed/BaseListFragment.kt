package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Base of the sort pages: AdFragment whose data set-up binds their listeners, with their root view
 * and their click listener.
 */
abstract class BaseListFragment : AdFragment() {

    open fun bindListeners() {}

    override fun initData() = bindListeners()

    open fun clearCache() {}

    /** The layout's root, a ConstraintLayout whose states the pages switch. */
    fun getMainView(): ConstraintLayout = requireView() as ConstraintLayout

    /**
     * Returns the fragment itself, so AdFragment must implement View.OnClickListener for this to
     * compile.
     */
    fun getClickListener(): View.OnClickListener = this
}
