/*
 * Presenter contract: attachView takes a view, and detachView undoes it.
 */
package unnamed

interface MvpPresenter {
    fun attachView(mvpView: MvpView<*>)
    fun detachView()
}
