/*
 * A view that builds its own presenter of type P.
 */
package unnamed

interface MvpView<P> {
    fun createPresenter(): P
}
