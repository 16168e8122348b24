package unnamed

import io.reactivex.Scheduler
import io.reactivex.Scheduler as MainScheduler
import io.reactivex.internal.schedulers.ImmediateThinScheduler as InlineScheduler

object AppModule {
    @JvmStatic
    val instance: Scheduler = SchedulerFactory.create()

    @JvmStatic
    val dispatcher: MainScheduler
        get() = MainSchedulerHolder.scheduler

    /**
     * Runs after instance is assigned, because property initializers and init blocks run in
     * declaration order.
     */
    init {
        // Referenced only for their class initialization side effects
        InlineScheduler.INSTANCE
        // The worker pool is warmed when AppModule is first accessed.
        WorkerPool.INSTANCE.warmUp()
    }
}
