package unnamed

import android.content.Context
import android.content.Intent

object ActivityUtils {

    /** Starts [cls], each pair put in the intent as a String extra. */
    @JvmStatic
    fun start(context: Context, cls: Class<*>, vararg extras: kotlin.Pair<String, String>) {
        val intent = Intent(context, cls)
        // A repeated key keeps the last value, because putExtra replaces.
        for ((key, value) in extras) {
            intent.putExtra(key, value)
        }
        context.startActivity(intent)
    }
}
