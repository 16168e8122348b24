/*
 * Measures and empties the app's internal and external cache folders. The size comes from a
 * recursive sum of file lengths, formatted with a unit. Clearing deletes each folder's contents
 * but keeps the folders themselves.
 */
package unnamed

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/** Size and clearing of the app's cache folders (internal and external). */
class CacheManager private constructor() {

    fun getCacheSize(context: Context): String =
        formatSize(cacheDirs(context).sumOf { sizeOf(it) }.toDouble())

    fun clearCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /**
     * externalCacheDir can be null, for example when there is no external storage, and
     * listOfNotNull drops it.
     */
    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    /** "0.0Byte" below 1 KB, else KB/MB/GB with two decimals. */
    private fun formatSize(size: Double): String {
        val kb = size / 1024
        // Below 1024 bytes the raw double is printed as is, for example "512.0Byte".
        if (kb < 1) return size.toString() + "Byte"
        val units = listOf("KB", "MB", "GB")
        var value = kb
        var unit = 0
        // Example: 5242880 bytes give 5120 KB, which is divided once to 5 and printed as "5.00MB".
        // GB is the top unit, so larger sizes print as more than 1024 GB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Building the BigDecimal from value.toString() rounds the shown decimal text, not its
        // binary expansion.
        return BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit]
    }

    companion object {
        private val instance = CacheManager()

        @JvmStatic
        fun getInstance(): CacheManager = instance
    }
}
