/*
 * Shows one Baidu native feed ad as a banner. A layout is inflated, and its image, logo, title,
 * description and brand name are filled from a NativeResponse. The root view is registered with
 * the SDK, and taps on the content views are passed to the response's handleClick. Only the
 * NativeResponse constructor binds an ad during construction. Views built from XML must call
 * setData later, and only after initView has looked up the child views.
 */
package com.bridalia.honeypomelo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.mobad.feeds.NativeResponse
import com.bridalia.honeypomelo.R
import unnamed.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class BaiDuAdBanner : ConstraintLayout {

    companion object {
        private const val TAG = "BaiDuAdBanner"
    }

    /**
     * This is the view passed to registerViewForInteraction. It is lateinit, so setData must not
     * run before initView has assigned it.
     */
    private lateinit var rootView: ConstraintLayout

    private lateinit var img: ImageView

    private lateinit var title: TextView

    private lateinit var desc: TextView

    private lateinit var brandName: TextView

    private lateinit var baiduIcon: ImageView

    private var bean: NativeResponse? = null

    private var baiduListener : OnClickListener? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // bean is still null here, so inflating this view from XML binds no ad.
        initView()
    }

    constructor(context: Context, bean: NativeResponse) : super(context) {
        this.bean = bean
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Same as the three-argument constructor: bean is null, so nothing is bound.
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.layout_baidu_ad_banner, this)
        rootView = findViewById(R.id.root)
        img = findViewById(R.id.AD_IMG)
        title = findViewById(R.id.AD_TITLE)
        desc = findViewById(R.id.AD_DESC)
        brandName = findViewById(R.id.AD_BrandName)
        baiduIcon = findViewById(R.id.AD_ICON)
        // Only the NativeResponse constructor has a bean to bind; every other path has a null one.
        bean?.let { setData(it) }
    }

    /**
     * One listener holding feedAd is shared by every view in list and replaces any listener set on
     * them before. The tapped view is passed to feedAd.handleClick.
     */
    fun bindBaiDuClickListener(list: List<View>, feedAd: NativeResponse) {
        baiduListener = OnClickListener {
            feedAd.handleClick(it)
        }
        for (view in list) {
            if (baiduListener != null) {
                view.setOnClickListener(baiduListener)
            }
        }
    }

    /**
     * Only the stored bean is cleared. Click listeners, the SDK registration and images already
     * set by setData stay on the views.
     */
    fun destroy(){
        bean = null
    }

    /**
     * Registers rootView so the SDK can track the ad. Every callback is empty, so no exposure or
     * click event reaches this view.
     */
    fun register(feedAd: NativeResponse) {
        feedAd.registerViewForInteraction(rootView, object : NativeResponse.AdInteractionListener {
            override fun onADExposed() {
            }

            override fun onADStatusChanged() {
            }

            override fun onAdClick() {
            }

            override fun onAdUnionClick() {
            }

        })
    }

    fun setData(data: NativeResponse) {
        // When imageUrl is empty, the first multi-picture URL is used instead; with none, the
        // error image shows.
        if (data.imageUrl.isEmpty()){
            Glide.with(this).load(data.multiPicUrls.firstOrNull()).error(R.drawable.shape_sort_booklist_item_img)
                .placeholder(R.drawable.shape_sort_booklist_item_img)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(context, 2.5f))))
                .into(img)
        }else {
            Glide.with(this).load(data.imageUrl).error(R.drawable.shape_sort_booklist_item_img)
                .placeholder(R.drawable.shape_sort_booklist_item_img)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(context, 2.5f))))
                .into(img)
        }

        // The logo has no placeholder or error image, so it stays blank while loading or if
        // loading fails.
        Glide.with(this).load(data.baiduLogoUrl).into(baiduIcon)
        title.text = data.title
        desc.text = data.desc
        brandName.text = data.brandName
        register(data)
        // The Baidu logo and the root view are not in this list, so taps on them are not passed to
        // handleClick by this listener.
        val views = arrayOf(img,title,desc,brandName)
        bindBaiDuClickListener(views.asList(),data)
    }

}
