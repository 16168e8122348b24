/*
 * A ViewHolder that keeps each child view it has looked up, keyed by id, so that rebinding skips
 * findViewById.
 */
package unnamed

import android.content.Context
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** ViewHolder that finds its child views by id once and keeps them. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        // The cast is unchecked, so a wrong T fails where the caller uses the view.
        return view as T
    }

    fun getContext(): Context = itemView.context

    fun getRootView(): View = itemView
}
