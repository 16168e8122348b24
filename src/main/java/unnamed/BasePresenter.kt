/*
 * Base presenter for MVP: attachView keeps the view only through a weak reference, detachView
 * drops it, and createModel builds the model on first access.
 */
package unnamed

import java.lang.ref.WeakReference

abstract class BasePresenter<V : MvpView<*>, M : BaseNovelApi> : MvpPresenter {

    //model 懒加载，首次使用时通过 createModel 创建
    val model : M by lazy {  createModel() }
    //View
    private var viewRef: WeakReference<V>? = null
    override fun attachView(mvpView: MvpView<*>) {
        viewRef = WeakReference(mvpView as V)
    }

    override fun detachView() {
        if (viewRef != null) {
            viewRef!!.clear()
            viewRef = null
        }
    }

    abstract fun createModel(): M
}
