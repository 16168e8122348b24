/*
 * Shows a native ad from either Baidu or the TT SDK in a dialog, filling in a title, description,
 * rounded icon, source logo and a column of images. initViews must run first, because every bind
 * and register method reads the lateinit views it assigns. For TT ads, bindTtAd builds image views
 * through loadTtImages and records them in imageViews, which registerTtInteraction later hands to
 * the SDK, so binding must come before registration. For Baidu ads, registerBaiduClicks attaches
 * one shared click listener to the visible views. That listener comes from setBaiduListener if it
 * was called earlier, or else is a BaiduClickListener that forwards to the ad.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mobad.feeds.NativeResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.google.gson.Gson
import com.bridalia.honeypomelo.R

class InterstitialAdDialog(context: Context) : BaseAdDialog(context) {
    private lateinit var adImageContainer: LinearLayout
    private lateinit var closeView: ImageView
    private lateinit var title: TextView
    private lateinit var adIcon: ImageView
    private lateinit var icon: ImageView
    private lateinit var downloadView: TextView
    private lateinit var description: TextView
    /**
     * Holds only the image views made for TT ads, never Baidu ones; each bindTtAd call appends to
     * it, and nothing here removes entries.
     */
    private val imageViews: MutableList<ImageView> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.dialog_interstitial_ad_main
    }

    override fun initViews() {
        adImageContainer = findViewById(R.id.AD_IMG)
        closeView = findViewById(R.id.AD_CLOSE)
        title = findViewById(R.id.AD_TITLE)
        adIcon = findViewById(R.id.AD_ADICON)
        icon = findViewById(R.id.AD_ICON)
        downloadView = findViewById(R.id.AD_DOWNLOAD)
        description = findViewById(R.id.AD_DESCRIPTION)
        setCloseView(closeView)
    }

    override fun bindBaiduAd(baiduAd: NativeResponse) {
        title.text = baiduAd.getBrandName()
        description.text = baiduAd.getTitle()
        // Only the main icon gets rounded corners; the logo below loads unchanged.
        Glide.with(mContext).load(baiduAd.iconUrl)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(mContext, 15))))
            .into(icon)
        Glide.with(mContext).load(baiduAd.getBaiduLogoUrl()).into(adIcon)
        // Images are appended to adImageContainer without removing existing children, so binding
        // twice shows both sets.
        loadBaiduImages(baiduAd)
    }

    override fun bindTtAd(mTTNativeAd: TTNativeAd) {
        val logMessage = "initView: ${Gson().toJson(mTTNativeAd)}"
        title.text = mTTNativeAd.title
        description.text = mTTNativeAd.description
        Glide.with(mContext).load(mTTNativeAd.getIcon().getImageUrl())
            .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(mContext, 15))))
            .into(icon)
        Glide.with(mContext).load(mTTNativeAd.getAdLogo()).into(adIcon)
        // Fills imageViews as a side effect, which registerTtInteraction needs before it runs.
        loadTtImages(mTTNativeAd)
    }

    override fun registerBaiduClicks(baiduAd: NativeResponse) {
        // Baidu gets the whole root view with a listener that does nothing; the actual clicks go
        // through clickListener below, the ad's own unless setBaiduListener gave one.
        baiduAd.registerViewForInteraction(rootViewGroup, EmptyBaiduInteractionListener())
        // The elvis keeps any listener already set, so a second call with a different ad still
        // reuses the first ad's BaiduClickListener.
        clickListener = clickListener ?: BaiduClickListener(baiduAd)
        // Because clickListener is read once per view during this loop, a later setBaiduListener
        // call has no effect on views that were already registered.
        listOf(title, adImageContainer, adIcon, icon, description, downloadView).forEach { view ->
            clickListener?.let { view.setOnClickListener(it) }
        }
    }

    override fun registerTtInteraction(mTTNativeAd: TTNativeAd) {
        // imageViews.toList() passes a snapshot, so image views added after this call are not
        // registered with the SDK.
        mTTNativeAd.registerViewForInteraction(
            rootViewGroup,
            imageViews.toList(),
            listOf(adImageContainer, icon, title, downloadView),
            object : TTNativeAd.AdInteractionListener {
                // Both a normal click and a creative click close the dialog; showing the ad
                // triggers nothing.
                override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                    dismiss()
                }

                override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                    dismiss()
                }

                override fun onAdShow(ad: TTNativeAd?) {

                }

            })
    }

    /**
     * Null until setBaiduListener or registerBaiduClicks assigns it; setting it back to null makes
     * the next registration fall back to BaiduClickListener.
     */
    private var clickListener: View.OnClickListener? = null
    private fun loadTtImages(ad: TTNativeAd) {
        val descriptionMessage = "initView: ${ad.description}"
        val modeMessage = "initView: type${ad.getImageMode()}"
        with(ad.getImageList()) {
            // An empty image list adds no views and leaves imageViews unchanged, whatever the
            // mode.
            if (isNotEmpty()) {
                when (ad.getImageMode()) {
                    // Large-image mode shows only the first image, 132 passed through dp2px tall,
                    // with corners rounded by 5 pixels.
                    TTAdConstant.IMAGE_MODE_LARGE_IMG -> { //大图
                        val img = ImageView(mContext)
                        img.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(mContext, 132)
                        )
                        adImageContainer.addView(img)
                        imageViews.add(img)
                        Glide.with(mContext).load(ad.getImageList().get(0).imageUrl)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(5)))
                            .into(img)
                    }
                    // Group mode makes one 132-tall view per image, in list order, without
                    // rounding; three images give three stacked views.
                    TTAdConstant.IMAGE_MODE_GROUP_IMG -> { //组图
                        ad.getImageList().forEach { image ->
                            val img = ImageView(mContext)
                            img.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                DensityUtils.dp2px(mContext, 132)
                            )
                            adImageContainer.addView(img)
                            imageViews.add(img)
                            Glide.with(mContext).load(image.imageUrl).into(img)
                        }
                    }
                    else -> { //小图及其他
                        // Any other mode, including unknown values, shows only the first image at
                        // the taller 304 height, rounded like large mode.
                        val img = ImageView(mContext)
                        img.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(mContext, 304)
                        )
                        adImageContainer.addView(img)
                        imageViews.add(img)
                        Glide.with(mContext).load(ad.getImageList().get(0).imageUrl)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(5)))
                            .into(img)
                    }
                }
            }
        }
    }

    private fun loadBaiduImages(response: NativeResponse) {
        // A non-empty imageUrl wins; multiPicUrls is used only when it is empty.
        if (response.imageUrl.length > 0) {
            //大图
            val img = ImageView(mContext)
            img.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 304))
            // Unlike the TT path, these views are not added to imageViews.
            adImageContainer.addView(img)
            Glide.with(mContext).load(response.imageUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(5)))
                .into(img)
        } else {
            //多张小图
            response.multiPicUrls.forEach {
                // Each URL in multiPicUrls gets its own 132-tall unrounded view; an empty imageUrl
                // with an empty list adds nothing.
                val img = ImageView(mContext)
                img.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 132))
                adImageContainer.addView(img)
                Glide.with(mContext).load(it).into(img)
            }
        }
    }


    /**
     * Takes effect only if called before registerBaiduClicks.
     */
    fun setBaiduListener(listener: View.OnClickListener?) {
        clickListener = listener
    }
}
