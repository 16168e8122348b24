package unnamed

import android.content.Context

object VersionUtils {

    /** True when the installed version is at least [version] (compared part by part as numbers). */
    @JvmStatic
    fun isLatestVersion(context: Context, version: String?): Boolean {
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0"
        // Non-numeric or missing parts count as 0, so "1.2" equals "1.2.0" and "1.10" is newer
        // than "1.9".
        val mine = installed.split(".").map { it.toIntOrNull() ?: 0 }
        val server = (version ?: "0").split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(mine.size, server.size)) {
            val a = mine.getOrElse(i) { 0 }
            val b = server.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        // Equal versions count as latest.
        return true
    }
}
