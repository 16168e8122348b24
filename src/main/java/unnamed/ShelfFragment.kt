package unnamed

import android.os.Bundle
import android.view.View

/**
 * Base of the book-city, channel, bookshelf and mine tabs: AdFragment plus the names those tabs
 * use for its root view, preference store and loading dialog, and the set-up hooks they override.
 */
abstract class ShelfFragment : AdFragment() {

    /** The fragment's root view; null before onCreateView and after onDestroyView. */
    val mRootView: View?
        get() = view

    val preferenceStore: PreferenceStore?
        get() = loader

    fun getContentView(): View = requireView()

    fun getPreferenceHelper(): PreferenceStore? = loader

    fun getPreferences(): PreferenceStore = loader!!

    open fun getTitle(): String = ""

    open fun getPageName(): String = getTitle()

    override fun initViews() {}

    override fun initData() {}

    open fun initView() {}

    open fun bindListeners() {}

    open fun initListener() {}

    open fun initListeners() {}

    fun showLoading() = showDialog()

    fun dismissLoading() = dismissDialog()

    /** AdFragment runs initViews and initData; the views are then set up before the listeners. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindListeners()
        initListener()
        initListeners()
    }
}
