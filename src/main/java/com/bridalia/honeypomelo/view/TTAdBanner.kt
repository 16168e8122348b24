/*
 * Shows a native ad from a TTNativeAd: icon, first image, title, description and a download
 * button, with images loaded by Glide. initView inflates and looks up the views and, only when an
 * ad is bound, fills them, reads the app channel from manifest meta-data and calls bind() to
 * register the views with the ad. dislike() reads bean and mContext, so it only works on an
 * instance built with the (context, bean) constructor. It sets up the dislike dialog and opens it
 * when the close image is tapped.
 */
package com.bridalia.honeypomelo.view

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bridalia.honeypomelo.R

import unnamed.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Native ad card built from a TTNativeAd. Only the (context, bean) constructor sets bean and
 * mContext. The XML constructors only inflate the views, with no ad bound.
 */
class TTAdBanner : ConstraintLayout{

    private lateinit var ad_icon: ImageView
    private lateinit var ad_img: ImageView
    private lateinit var ad_title: TextView
    private lateinit var ad_desc: TextView
    private lateinit var ad_downLoad: TextView
    private lateinit var ad_dislike: ImageView
    private lateinit var bean: TTNativeAd
    private lateinit var mContext: Context

    constructor(context: Context, bean: TTNativeAd) : super(context){
        this.mContext = context
        this.bean = bean
        initView()
    }

    private fun initView(){
        View.inflate(context,R.layout.layout_tt_ad_banner,this)
        ad_icon = findViewById(R.id.AD_ICON)
        ad_img = findViewById(R.id.AD_IMG)
        ad_title = findViewById(R.id.AD_TITLE)
        ad_desc = findViewById(R.id.AD_DESC)
        ad_downLoad = findViewById(R.id.AD_DOWNLOAD)
        ad_dislike = findViewById(R.id.AD_CLOSE)
        // The XML constructors get here with bean unset, and reading a lateinit field before it is
        // set throws, so they stop once the views are found.
        if (!::bean.isInitialized) return
        Glide.with(this)
            .load(bean.adLogo)
            .error(R.drawable.shape_sort_booklist_item_img)
            .placeholder(R.drawable.shape_sort_booklist_item_img)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(context,2.5f))))
            .into(ad_icon)
        // An empty image list leaves ad_img with its layout default.
        if (!bean.imageList.isEmpty()){
            Glide.with(this)
                .load(bean.imageList[0])
                .error(R.drawable.shape_sort_booklist_item_img)
                .placeholder(R.drawable.shape_sort_booklist_item_img)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(context,2.5f))))
                .into(ad_img)
        }

        ad_title.text = bean.title
        ad_desc.text = bean.description

        // Reads UMENG_CHANNEL from the manifest meta-data. Any exception, including the cast
        // failing when the value is missing, falls back to "channel1".
        var channel:String? = null
        try {
            val appInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            channel = appInfo.metaData.getString("UMENG_CHANNEL") as String
        }catch (e:Exception){
            channel = "channel1"
        }
        // The download button is hidden only for the "huawei" channel.
        if (TextUtils.equals(channel,"huawei")){
            ad_downLoad.visibility = View.GONE
        }
        bind()
    }

    fun bind(){
        // Icon, image, title and description go in the first view list; the download button goes
        // alone in the second. The listener callbacks do nothing.
        val array:List<View> = listOf(ad_icon, ad_img, ad_title, ad_desc)
        bean.registerViewForInteraction(
            this,
            array,
            listOf<View>(ad_downLoad),
            object :TTNativeAd.AdInteractionListener{
                override fun onAdClicked(view: View, ad: TTNativeAd) {
                }

                override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
                }

                override fun onAdShow(ad: TTNativeAd) {
                }
            }
        )
    }

    fun dislike(callback: TTAdDislike.DislikeInteractionCallback){
        // The context given to the (context, bean) constructor must be an Activity, or this cast
        // throws.
        val dislikeDialog: TTAdDislike = bean.getDislikeDialog(mContext as Activity)
        dislikeDialog?.setDislikeInteractionCallback(callback)
        // Replaces any earlier click listener on the close image, so the dialog from the latest
        // call is the one shown.
        ad_dislike.setOnClickListener {
            dislikeDialog?.showDislikeDialog()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView()
    }
}
