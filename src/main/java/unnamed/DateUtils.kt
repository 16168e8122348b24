package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /** True when [time] ("yyyy-MM-dd ...") falls on today's date. */
    @JvmStatic
    fun isToday(time: String?): Boolean {
        if (time == null || time.length < 10) return false
        // Compares the first ten characters as text with today in the default time zone. A new
        // SimpleDateFormat is made per call, since the class is not thread-safe.
        return time.substring(0, 10) == SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }
}
