package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * metaData is null when the manifest declares no meta-data at all, hence the safe call.
 */
object ChannelUtils {

    /** The UMENG_CHANNEL meta-data of the app, or null when absent. */
    @JvmStatic
    fun getChannel(context: Context): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL")
}
