/*
 * Exposes RxJava schedulers: one computation scheduler stored once, and the Android main-thread
 * scheduler.
 */
package unnamed

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.schedulers.ImmediateThinScheduler
import io.reactivex.schedulers.Schedulers

object AppModule {
    @JvmStatic
    val instance: Scheduler = Schedulers.computation()

    /**
     * Has a getter, so each read calls AndroidSchedulers again instead of storing a value.
     */
    @JvmStatic
    val mainThread: Scheduler
        get() = AndroidSchedulers.mainThread()

    init {
        // Referenced only for their class initialization side effects
        ImmediateThinScheduler.INSTANCE
        Schedulers.start()
    }
}
