/*
 * Thread helpers for RxJava: getTransformer hands out one shared transformer that subscribes a
 * Single on the io scheduler and delivers its result on the Android main thread.
 */
package unnamed

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {
    /**
     * The unchecked cast holds because the transformer only changes threads and never touches the
     * values.
     */
    @JvmStatic
    fun <T> getTransformer(): SingleTransformer<T, T> = IoToMainTransformer as SingleTransformer<T, T>

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    private object IoToMainTransformer : SingleTransformer<Any, Any> {
        override fun apply(upstream: Single<Any>): Single<Any> =
            upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
