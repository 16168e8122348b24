package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A short tip: an icon above a line of text. */
class TipDialog(context: Context) : Dialog(context) {

    private val icon = ImageView(context)
    private val text = TextView(context)

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        // 20 dp on every side, converted to pixels for this display.
        val padding = DensityUtils.dp2px(context, 20)
        layout.setPadding(padding, padding, padding, padding)
        layout.addView(icon)
        layout.addView(text)
        setContentView(layout)
    }

    fun showTip(text: String?, icon: Int) {
        this.icon.setImageResource(icon)
        this.text.text = text
        show()
    }

    /** Callers cancel right after showTip, so the tip stays on screen a moment before it goes. */
    override fun cancel() {
        // Each cancel posts its own delayed close on the main looper; 1500 ms is how long the tip
        // stays up. dismiss is not delayed and closes at once.
        Handler(Looper.getMainLooper()).postDelayed({ super.cancel() }, 1500)
    }
}
