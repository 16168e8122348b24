package unnamed

import android.content.Context

/** Which ad platform to load (stored in the preference store) and the slot ids from AdConfig. */
object AdHelper {

    @JvmStatic
    fun setAdType(context: Context, type: Int) {
        // Stored as an Int, because getAdType casts the stored value to Int and any other type
        // under AD_TYPE throws there.
        PreferenceStore(context).put("AD_TYPE", type)
    }

    /** The stored platform code, or [default] when none is stored. */
    @JvmStatic
    fun getAdType(context: Context, default: Int): Int = PreferenceStore(context).get("AD_TYPE", default) as Int

    /** The CSJ (TT) slot id for [key]. */
    @JvmStatic
    fun getCodeId(context: Context, key: String): String? = AdConfig.getInstance().getConfig(AdPlatform.CSJ)[key]

    /** The Baidu slot id for [key]. */
    @JvmStatic
    fun getBaiduAdId(context: Context, key: String): String? = AdConfig.getInstance().getConfig(AdPlatform.BAIDU)[key]
}
