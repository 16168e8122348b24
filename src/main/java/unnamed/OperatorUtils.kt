package unnamed

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object OperatorUtils {

    /** [text] followed by the carrier's [protocol] title, the title highlighted. */
    @JvmStatic
    fun buildText(text: String, protocol: String): CharSequence {
        val builder = SpannableStringBuilder(text)
        // The span starts where text ends, so only protocol takes the colour.
        val start = builder.length
        builder.append(protocol)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#FFA200")), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /** The carrier a mainland mobile number belongs to, found from its first three digits. */
    @JvmStatic
    fun getCarrier(phone: String): String {
        // take(3) returns the whole string when it is shorter, so short or empty input falls
        // through to the unknown label, as does any unlisted prefix.
        val prefix = phone.take(3)
        return when (prefix) {
            "130", "131", "132", "145", "155", "156", "166", "175", "176", "185", "186" -> "中国联通"
            "133", "149", "153", "173", "177", "180", "181", "189", "190", "191", "193", "199" -> "中国电信"
            "134", "135", "136", "137", "138", "139", "147", "150", "151", "152", "157", "158", "159",
            "172", "178", "182", "183", "184", "187", "188", "195", "197", "198" -> "中国移动"
            else -> "未知"
        }
    }
}
