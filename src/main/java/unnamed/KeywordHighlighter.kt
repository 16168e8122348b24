/*
 * Builds a spannable copy of a string with a foreground colour span over each match of a keyword;
 * a null text gives an empty result.
 */
package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object KeywordHighlighter {

    /** [text] with every occurrence of [keyword] in [color]. */
    @JvmStatic
    fun highlight(text: String?, keyword: String?, color: Int): CharSequence {
        val result = SpannableString(text ?: "")
        if (keyword.isNullOrEmpty()) return result
        var index = result.indexOf(keyword)
        while (index >= 0) {
            result.setSpan(ForegroundColorSpan(color), index, index + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The search resumes after the match, so matches never overlap: "aaa" with keyword
            // "aa" colours only the first two characters.
            index = result.indexOf(keyword, index + keyword.length)
        }
        return result
    }
}
