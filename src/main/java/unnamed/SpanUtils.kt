package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned

object SpanUtils {

    /** Appends [text] to [builder] with every span in [spans] over it. */
    @JvmStatic
    fun appendSpans(builder: SpannableStringBuilder, text: CharSequence, vararg spans: Any): SpannableStringBuilder {
        val start = builder.length
        builder.append(text)
        for (span in spans) {
            // A span object covers only one range, so passing the same object in a later call
            // moves it to the new text.
            builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
