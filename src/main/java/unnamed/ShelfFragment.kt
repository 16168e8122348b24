package unnamed

import android.os.Bundle
import android.view.View

/**
 * Base of the book-city, channel, bookshelf and mine tabs: AdFragment plus their root view, their
 * title, and a hook that binds their listeners once the views are set up.
 */
abstract class ShelfFragment : AdFragment() {

    /**
     * requireView throws before the view is created and after it is destroyed.
     */
    fun getContentView(): View = requireView()

    open fun getTitle(): String = ""

    /**
     * Empty defaults, so a tab overrides only the steps it needs.
     */
    override fun initViews() {}

    override fun initData() {}

    open fun bindListeners() {}

    /** AdFragment runs initViews and initData; the listeners are bound after them. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }
}
