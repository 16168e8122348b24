/*
 * Loads express ads from the TTAd SDK into FrameLayouts supplied by the caller and keeps the
 * loaded ad objects so they can be destroyed later. Each load method builds an AdSlot whose code
 * id comes from the CSJ table in AdConfig. It then waits for the asynchronous listener, takes the
 * first returned ad, wires its callbacks through the shared helpers and calls render(). The ad
 * view enters the container only when rendering succeeds.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bridalia.honeypomelo.activity.ReadActivity
import com.bridalia.honeypomelo.view.BaiDuAdBanner
import com.bridalia.honeypomelo.view.BaiduAdPageFlip

class CsjAdController(
     private val context: Context
) :    BaseNovelApi() {
    private var bannerAd: TTNativeExpressAd? = null
    private var pageFlipAd: TTNativeExpressAd? = null
    private var extraAd: TTNativeExpressAd? = null
    private var baiduBanner: BaiDuAdBanner? = null
    var baiduPageFlip: BaiduAdPageFlip? = null
        private set
    /**
     * Created once per controller from the constructor Context and reused by both load methods.
     */
    private val adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(context)
    /**
     * Guard for loadBannerAd: once it holds "csj", further banner loads return immediately.
     */
    private var adSource: String = ""

    // 辅助方法：设置广告监听
    private fun setupAdListeners(ad: TTNativeExpressAd, container: FrameLayout) {
        // One listener serves both banner and page-flip ads; the container passed in decides where
        // the rendered view lands.
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {

            }

            override fun onAdShow(view: View, type: Int) {

            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                val log = "onRenderFail: $code   $msg"
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                // Replaces whatever the container showed with the newly rendered view, so a reload
                // swaps content instead of stacking it; any Baidu banner held is then destroyed.
                container.apply {
                    removeAllViews()
                    addView(view)
                }
                baiduBanner?.destroy()
            }
        })

        // The download listener is attached only to ads whose interaction starts an app download.
        if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(AppDownloadListener())
        }
    }

    // 辅助方法：应用 Dislike 回调
    private fun applyDislikeCallback(
        ad: TTNativeExpressAd,
        context: Context?,
        callback: TTAdDislike.DislikeInteractionCallback
    ) {
        // The unchecked cast means context must be a ReadActivity; any other type, or null, throws
        // at this line.
        ad.setDislikeCallback(context as ReadActivity, callback)
    }

    // 销毁所有广告
    fun destroyAds() {
        // Fields are not cleared and adSource is not reset, so after this loadBannerAd still
        // returns early.
        bannerAd?.destroy()
        extraAd?.destroy()
        baiduBanner?.destroy()
        destroyPageFlipAd()
    }

    /**
     * Public on its own so the page-flip ad can be released without touching the banner ads.
     */
    fun destroyPageFlipAd() {
        pageFlipAd?.destroy()
    }

    // 加载 Banner 广告
    fun loadBannerAd(
        width: Int,
        adBanner: FrameLayout,
        callback: TTAdDislike.DislikeInteractionCallback?
    ) {
        // Example: the first call sees an empty adSource and issues a request; a second call sees
        // "csj" and loads nothing.
        if (TextUtils.equals(adSource,"csj")){
            return
        }
        val adSlot = AdSlot.Builder()
            .setCodeId(AdConfig.getInstance().getConfig(AdPlatform.CSJ)["read_banner"])
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(800f, 80f)
            .build()

        adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                val log = "onError: $message"
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                val log = "onNativeExpressAdLoad: ${ads.size}"
                if (ads.isEmpty()) return
            // Only the first ad is kept, matching setAdCount(1), and its slide interval is set to
            // 5000 ms.
            bannerAd = ads[0].apply {
                setSlideIntervalTime(5000)
                setupAdListeners(this, adBanner)
                callback?.let { applyDislikeCallback(this, context, it) }
                render()
            }
        } })
        // Set as soon as the request is issued, before any callback runs, so a load that later
        // errors still blocks further banner loads.
        adSource = "csj"
    }

    fun loadPageFlipAd(adView: FrameLayout, callback: TTAdDislike.DislikeInteractionCallback?) {
        val pID = AdConfig.getInstance().getConfig(AdPlatform.CSJ)["Page_flip"]
        val adSlot = AdSlot.Builder()
            .setCodeId(pID)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(375f, 0f)
            .build()

        adNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                val log = "onError: $code  $message"
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                if (ads.isEmpty()) return
                // The new ad replaces the field without destroying the earlier one;
                // destroyPageFlipAd releases whatever the field holds.
                pageFlipAd = ads[0].apply {
                    setupAdListeners(this, adView)
                    callback?.let { applyDislikeCallback(this, context, it) }
                    render()
                }
            }
        })
    }

    // 应用下载监听器
    private class AppDownloadListener : TTAppDownloadListener {
        /**
         * Every download event is accepted and ignored.
         */
        public override fun onIdle() {}
        public override fun onDownloadActive(
            totalBytes: Long,
            currBytes: Long,
            fileName: String,
            appName: String
        ) {
        }

        public override fun onDownloadPaused(
            totalBytes: Long,
            currBytes: Long,
            fileName: String,
            appName: String
        ) {
        }

        public override fun onDownloadFailed(
            totalBytes: Long,
            currBytes: Long,
            fileName: String,
            appName: String
        ) {
        }

        public override fun onInstalled(fileName: String, appName: String) {}
        public override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {}
    }
}
