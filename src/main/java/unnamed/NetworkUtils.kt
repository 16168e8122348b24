package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

object NetworkUtils {

    /** True when there is no connected network. */
    @JvmStatic
    fun isNetworkUnavailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, and that counts as unavailable.
        val info = manager.activeNetworkInfo
        return info == null || !info.isConnected
    }

    /** True when a SIM card is inserted and ready. */
    @JvmStatic
    fun hasSimCard(context: Context): Boolean {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Every other state, such as absent, locked or unknown, counts as no SIM.
        return manager.simState == TelephonyManager.SIM_STATE_READY
    }

    /** True for an 11-digit mainland mobile number (1, then 3-9, then 9 digits). */
    @JvmStatic
    fun isPhoneValid(phone: String): Boolean = phone.matches(Regex("^1[3-9]\\d{9}$"))
}
