package unnamed

import android.app.Activity
import android.content.Context
import java.util.Stack

/** Keeps the activities that are not yet destroyed, so the app can be closed as a whole. */
class AppManager private constructor() {

    private val activities = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes every activity still open, so the app closes. */
    fun exitApp(context: Context) {
        // A copy is iterated so the stack cannot change under the loop, whatever removeActivity
        // calls happen meanwhile.
        for (activity in ArrayList(activities)) {
            activity.finish()
        }
        // Cleared at once; removeActivity calls from later onDestroy runs then find nothing.
        activities.clear()
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
