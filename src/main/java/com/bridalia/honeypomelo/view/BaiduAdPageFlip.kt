/*
 * Shows a Baidu native ad for a page-flip slot. It pairs an XNativeView video with the brand icon,
 * brand name, title, description and a look label. setData gives the NativeResponse to the video
 * view, fills the texts and icon, registers this whole layout with the SDK, and routes taps on the
 * texts and icon to handleClick. The video view's own clicks resume playback. setData does not
 * call render, which only forwards to the video view. Only the NativeResponse constructor binds an
 * ad during construction.
 */
package com.bridalia.honeypomelo.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobads.component.INativeVideoListener
import com.baidu.mobads.component.XNativeView
import com.bridalia.honeypomelo.R
import unnamed.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class BaiduAdPageFlip : ConstraintLayout, View.OnClickListener {

    companion object {
        private const val TAG = "BaiduAdPageFlip"
    }

    private var root : ConstraintLayout? = null

    private lateinit var mIcon : ImageView

    private lateinit var title : TextView

    private lateinit var iconName : TextView

    private lateinit var look_ad : TextView

    private lateinit var desc : TextView

    private lateinit var video: XNativeView

    private var bean: NativeResponse?= null

    private var baiduListener: OnClickListener?=null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // bean is null on the XML constructors, so inflating from a layout binds no ad.
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context, bean: NativeResponse) : super(context) {
        this.bean = bean
        initView()
    }

    /**
     * Sets a click handler that resumes the video. The non-null assertion throws if the SDK passes
     * a null view.
     */
    private fun BindingVideo(view: XNativeView) {
        view.setNativeViewClickListener(object : XNativeView.INativeViewClickListener {
            override fun onNativeViewClick(view: XNativeView?) {
                view!!.resume()
            }
        })
    }

    /**
     * The child lookups must come before bean?.let, because setData writes to every one of these
     * lateinit views.
     */
    private fun initView() {
        View.inflate(context,R.layout.layout_baidu_ad_pageflip,this)
        video = findViewById(R.id.AD_VIDEO)
        mIcon = findViewById(R.id.AD_BrandName_ICON)
        title = findViewById(R.id.AD_TITLE)
        iconName = findViewById(R.id.AD_BrandName)
        look_ad = findViewById(R.id.AD_LOOK)
        desc = findViewById(R.id.AD_DESC)
        bean?.let { setData(it) }
    }

    /**
     * Each view in list gets the same listener, replacing any earlier one. The listener passes the
     * tapped view to feedAd.handleClick.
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
     * Forwards the tap to the ad stored by the NativeResponse constructor. With the XML
     * constructors bean is null, so the tap is dropped.
     */
    override fun onClick(v: View) {
        bean?.handleClick(v)
    }

    fun register(feedAd: NativeResponse) {
        // Registers this whole layout, not a single child, with the SDK. All callbacks are empty.
        feedAd.registerViewForInteraction(this, object : NativeResponse.AdInteractionListener {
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

    fun render() {
        video.render()
    }

    fun setData(data: NativeResponse) {
        // Gives the ad to the video view and shows a 1 dp progress bar, gray on a black
        // background.
        video.setNativeItem(data)
        video.setShowProgress(true)
        video.setProgressBarColor(Color.GRAY)
        video.setProgressBackgroundColor(Color.BLACK)
        video.setProgressHeightInDp(1)

        iconName.text = data.brandName
        desc.text = data.desc
        title.text = data.title
        Glide.with(this).load(data.iconUrl).error(R.drawable.shape_sort_booklist_item_img)
            .placeholder(R.drawable.shape_sort_booklist_item_img)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(context, 2.5f)))).into(mIcon)

        // This click listener is replaced by the one set below, which also resumes on click.
        BindingVideo(video)
        register(data)

        // The video view is not in this list, so its taps go only to its own click listener.
        val views = arrayOf(mIcon, title, desc, iconName, look_ad)

        bindBaiDuClickListener(views.asList(), data)

        video.setNativeViewClickListener(object : XNativeView.INativeViewClickListener {
            override fun onNativeViewClick(view: XNativeView?) {
                view?.resume()
            }

        })

        // Every video event callback is empty, so completion, errors and pauses are ignored here.
        video.setNativeVideoListener(object : INativeVideoListener {
            override fun onCompletion() {
            }

            override fun onError() {
            }

            override fun onPause() {
            }

            override fun onRenderingStart() {
            }

            override fun onResume() {
            }
        })
    }

}
