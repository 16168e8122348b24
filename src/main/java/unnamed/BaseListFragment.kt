package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Base of the sort pages: AdFragment with the names those pages use for its set-up hooks, its
 * root view, its click listener and its loading dialog.
 */
abstract class BaseListFragment : AdFragment() {

    open fun bindViews() {}

    override fun initViews() = bindViews()

    open fun setListeners() {}

    override fun initData() = setListeners()

    open fun clearCache() {}

    /** The layout's root, a ConstraintLayout whose states the pages switch. */
    fun getMainView(): ConstraintLayout = requireView() as ConstraintLayout

    fun getClickListener(): View.OnClickListener = this

    fun showLoading() = showDialog()

    fun hideLoading() = dismissDialog()

    fun showWaitingDialog() = showDialog()

    fun hideWaitingDialog() = dismissDialog()
}
