/*
 * A dialog that inflates a subclass's layout and then binds whichever native ads were handed in
 * beforehand. The subclass supplies the layout id, finds its views in initViews, and fills and
 * wires the Baidu or TT ad through the four abstract hooks.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.mobad.feeds.NativeResponse
import com.bytedance.sdk.openadsdk.TTNativeAd

/** A dialog showing one native ad, from Baidu or from TT, bound when the dialog is created. */
abstract class BaseAdDialog(context: Context) : Dialog(context) {

    protected val mContext: Context = context
    lateinit var rootViewGroup: ViewGroup
    private var baiduAd: NativeResponse? = null
    private var ttAd: TTNativeAd? = null

    /**
     * Must run before the dialog is first shown, because onCreate reads these fields only once.
     */
    fun setAdData(baiduAd: NativeResponse? = null, ttAd: TTNativeAd? = null) {
        this.baiduAd = baiduAd
        this.ttAd = ttAd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No parent is passed, so the layout_ attributes on the layout's root are not applied.
        rootViewGroup = LayoutInflater.from(mContext).inflate(getLayoutId(), null) as ViewGroup
        setContentView(rootViewGroup)
        // initViews runs before any binding, so the bind hooks can use the views found there.
        initViews()
        // When both ads are set, both are bound and registered, Baidu first.
        baiduAd?.let {
            bindBaiduAd(it)
            registerBaiduClicks(it)
        }
        ttAd?.let {
            bindTtAd(it)
            registerTtInteraction(it)
        }
    }

    fun setCloseView(view: View) {
        view.setOnClickListener { dismiss() }
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews()
    abstract fun bindBaiduAd(baiduAd: NativeResponse)
    abstract fun bindTtAd(mTTNativeAd: TTNativeAd)
    abstract fun registerBaiduClicks(baiduAd: NativeResponse)
    abstract fun registerTtInteraction(mTTNativeAd: TTNativeAd)
}
