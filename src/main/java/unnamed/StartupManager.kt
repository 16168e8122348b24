package unnamed

/** Start-up work run from the Application; the app registers none. */
class StartupManager private constructor() {

    fun init() {
    }

    companion object {
        /**
         * Created once when the companion loads, so every caller gets this same instance.
         */
        private val instance = StartupManager()

        @JvmStatic
        fun getInstance(): StartupManager = instance
    }
}
