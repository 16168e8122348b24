/*
 * Builds a vertical layout in code with a version line and two buttons. Both buttons dismiss the
 * dialog; the update button first opens the download address when the bean has one.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bridalia.honeypomelo.bean.UpDataAppBean

/** Offers the version the server reports; "update" opens its download address. */
class UpdateAppDialog(context: Context, cancelable: Boolean, bean: UpDataAppBean) : Dialog(context) {
    init {
        // When false, the back key cannot close the dialog, so the buttons are the way out.
        setCancelable(cancelable)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val padding = DensityUtils.dp2px(context, 20)
        layout.setPadding(padding, padding, padding, padding)
        layout.addView(TextView(context).apply { text = "发现新版本 ${bean.data?.androidVersion ?: ""}" })
        layout.addView(Button(context).apply {
            text = "立即更新"
            setOnClickListener {
                // With no address, the click only dismisses. FLAG_ACTIVITY_NEW_TASK lets the
                // launch work from a context that is not an activity.
                bean.data?.androidUpdateUrl?.let { url ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                dismiss()
            }
        })
        layout.addView(Button(context).apply {
            text = "暂不更新"
            setOnClickListener { dismiss() }
        })
        setContentView(layout)
    }
}
