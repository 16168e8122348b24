/*
 * Shows the subclass's items mixed with TTNativeExpressAd ads and Baidu NativeResponse ads in one
 * RecyclerView. Every setter copies its input and calls rebuildItems, which turns items and ads
 * into displayItems, the only list the adapter reads. Each element's wrapper kind gives view type
 * 1, 2 or 3, which picks the layout and holder class, and onBindViewHolder casts the element back
 * by holder class. Plain items go to the subclass's bindItem, while ads are bound here: the
 * express view goes into a FrameLayout, a dislike removes the ad, and Baidu fields are filled with
 * their clicks forwarded to the response. Only setBaiduAds and a dislike call
 * notifyDataSetChanged, so after the other setters the caller must notify.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baidu.mobad.feeds.NativeResponse
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bridalia.honeypomelo.R
import java.util.WeakHashMap

/**
 * The TT layout must hold a FrameLayout with id show_ad, and the Baidu layout must hold the image
 * and text views read in bindBaiduAd.
 */
abstract class AdListAdapter<T>(
    private val activity: Activity,
    @LayoutRes private val normalLayoutId: Int,
    @LayoutRes private val ttLayoutId: Int = R.layout.item_ad_wm_h150,
    @LayoutRes private val baiduLayoutId: Int = R.layout.item_ad_baidu
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Current express ads; destroyTTAds releases them before a new list replaces this one, and a
     * dislike removes a single ad.
     */
    private var ttAds: MutableList<TTNativeExpressAd> = mutableListOf()
    /**
     * Only placed on screen when integration is off, because the interleaving branch of
     * rebuildItems ignores this list.
     */
    private var baiduAds: MutableList<NativeResponse> = mutableListOf()
    private var items: MutableList<T> = mutableListOf()
    /**
     * Derived from the lists above and replaced whole by rebuildItems; every position the
     * RecyclerView passes in indexes into this list.
     */
    private var displayItems: MutableList<AdDataBean<T>> = mutableListOf()
    /**
     * Read only by the download listener's isCurrent check; keys are weak, so a holder that is
     * garbage collected drops its entry.
     */
    private val downloadListeners = WeakHashMap<TTViewHolder, TTAppDownloadListener>()
    /**
     * Chooses between random interleaving of TT ads among items and plain concatenation in
     * rebuildItems.
     */
    private var integrationEnabled: Boolean = false
    /**
     * Overwritten by each bindClickListeners call, so it holds the listener of the Baidu ad bound
     * last.
     */
    private var baiduListener: View.OnClickListener? = null
    /**
     * When true, setting one ad kind empties the other, so only one network's ads appear at a
     * time.
     */
    private var resetOnUpdate = true

    /**
     * The position is the index in displayItems, not in items. With integration on, an ad placed
     * before an item shifts it: one ad at slot 0 makes item 0 arrive at position 1.
     */
    abstract fun bindItem(holder: BaseViewHolder, position: Int, item: T)

    /**设置集合*/
    fun setItems(items: List<T>) {
        // Copies the list so later changes by the caller do not reach the adapter; no notify is
        // sent here.
        this.items = items.toMutableList()
        rebuildItems()
    }

    /**加载更多*/
    fun appendItems(items: List<T>) {
        // Adds to the adapter's own copy; the caller must notify the RecyclerView afterwards.
        this.items.addAll(items.toMutableList())
        rebuildItems()
    }

    /**设置穿山甲广告*/
    fun setTTAds(ads: List<TTNativeExpressAd>) {
        // Destroys the previous express ads before the list is replaced.
        destroyTTAds()
        if (resetOnUpdate)
            baiduAds = emptyList<NativeResponse>().toMutableList()
        ttAds = ads.toMutableList()
        rebuildItems()
    }

    fun setBaiduAds(ads: List<NativeResponse>) {
        // Also destroys the current TT ads, as setTTAds does.
        destroyTTAds()
        if (resetOnUpdate)
            ttAds = emptyList<TTNativeExpressAd>().toMutableList()
        baiduAds = ads.toMutableList()
        rebuildItems()
        notifyDataSetChanged()
    }

    /**获取被加工后的数据类型*/
    override fun getItemViewType(position: Int): Int {
        // These numbers must match the cases in onCreateViewHolder; the when has exactly one
        // branch per wrapper kind.
        return when (val item = displayItems[position]) {
            is AdDataBean.NormalBean -> 1
            is AdDataBean.TTAdBean -> 2
            is AdDataBean.BaiduAdBean -> 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(normalLayoutId, parent, false)
                NormalViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(ttLayoutId, parent, false)
                TTViewHolder(view)
            }
            3 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(baiduLayoutId, parent, false)
                BaiduViewHolder(view)
            }
            else -> super.createViewHolder(parent, viewType)
        }
    }

    override fun getItemCount(): Int {
        return displayItems.size
    }


    /**
     * The holder class came from the view type of the same element, so each cast holds as long as
     * displayItems was not rebuilt without a notify.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NormalViewHolder -> {
                val normalBean = displayItems[position] as AdDataBean.NormalBean<T>


                bindItem(holder, position, normalBean.data)
            }
            is TTViewHolder -> {
                val ttBean = displayItems[position] as AdDataBean.TTAdBean<T>
                bindTTAdViewHolder(holder, position, ttBean.data)
            }
            is BaiduViewHolder -> {
                val baiDu = displayItems[position] as AdDataBean.BaiduAdBean<T>
                bindBaiduAd(holder, position, baiDu.data)
            }
        }
    }


    /**
     * With integration off, the list is all items, then all TT ads, then all Baidu ads. With it
     * on, each TT ad draws a random slot in 0..items.size+ttAds.size-2. Over total =
     * items.size+ttAds.size-1 slots, each slot takes the first ad that drew it, or else the next
     * item. Example: 3 items and 2 ads drawing [1, 1] give 4 slots, filled as item0, ad0, item1,
     * item2, so ad1 is not shown. Empty items give an empty list, whatever ads exist.
     */
    fun rebuildItems() {
        val result = mutableListOf<AdDataBean<T>>()
        if (integrationEnabled) {
            val positions = mutableListOf<Int>()
            "integration: ${items.size}  ${ttAds.size}"
            if (items.isNotEmpty()) {
                if (ttAds.isNotEmpty()) {
                    for (ad in ttAds) {
                        val randomIndex = (0..(items.size + ttAds.size - 2)).random()
                        positions.add(randomIndex)
                    }
                }

                val total = items.size + ttAds.size - 1
                var mark = 0
                for (i in 0 until total) {
                    var isAd = false
                    if (positions.isNotEmpty()) {
                        for (c in positions.indices) {
                            "integration: $i , $c ,${positions.size}"
                            if (positions[c] == i) {
                                result.add(AdDataBean.TTAdBean(ttAds[c]))
                                isAd = true
                                break
                            }
                        }
                    }
                    if (!isAd) {
                        "mark: $mark"
                        result.add(AdDataBean.NormalBean(items[mark]))
                        mark++
                    }
                }
            }
        } else {
            for (item in items) {
                result.add(AdDataBean.NormalBean(item))
            }
            for (ad in ttAds) {
                result.add(AdDataBean.TTAdBean(ad))
            }
            for (ad in baiduAds) {
                result.add(AdDataBean.BaiduAdBean(ad))
            }
        }

        // Replacing the list does not tell the RecyclerView; callers must follow with a notify.
        this.displayItems = result
    }

    /**绑定穿山甲广告*/
    fun bindTTAdViewHolder(
        holder: BaseViewHolder,
        position: Int,
        feedAd: TTNativeExpressAd
    ) {
        /**绑定广告事件*/
        bindTTAd(holder, feedAd)
        /**渲染广告*/
        val adView = feedAd.expressAdView
        // When expressAdView is null, the container keeps whatever it already held.
        if (adView != null) {
            (holder.getView(R.id.show_ad) as FrameLayout).removeAllViews()
            // A View can have only one parent, and adding one still attached elsewhere throws, so
            // an ad still held by another container is not added here.
            if (adView.parent == null)
                (holder.getView(R.id.show_ad) as FrameLayout).addView(adView)
        }
    }

    /**绑定穿山甲广告事件*/
    fun bindTTAd(viewHolder: BaseViewHolder, ad: TTNativeExpressAd) {
        // Registered again on every bind of the holder.
        bindDislikeCallback(ad, isExpress = false)

        /**绑定下载监听（4 为下载类广告）*/
        if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownloadListener(viewHolder, ad)
        }
    }

    /**穿山甲反馈消息*/
    fun bindDislikeCallback(ad: TTNativeExpressAd, isExpress: Boolean) {
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String) {
                // Drops the disliked ad, rebuilds and notifies, so its row disappears at once; the
                // ad itself is not destroyed here.
                ttAds.remove(ad)
                rebuildItems()
                notifyDataSetChanged()
            }

            override fun onCancel() {
            }

            override fun onRefuse() {
            }
        })
    }

    /**绑定穿山甲广告下载事件*/
    fun bindDownloadListener(adViewHolder: BaseViewHolder, ad: TTNativeExpressAd) {

        // Belongs to this listener only, and is set by the first onDownloadActive that passes the
        // isCurrent check.
        var hasShowDownloadActive = false

        ad.setDownloadListener(object : TTAppDownloadListener {
            // True only while the map holds this listener for the holder, so every callback below
            // returns early once the holder has no entry or another listener.
            val isCurrent get() = downloadListeners[adViewHolder] == this

            override fun onIdle() {
                if (!isCurrent)
                    return

            }

            @SuppressLint("SetTextI18n")
            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {

                if (!isCurrent)
                    return

                if (!hasShowDownloadActive) {
                    hasShowDownloadActive = true

                }
            }

            @SuppressLint("SetTextI18n")
            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {

                if (!isCurrent)
                    return

            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
                if (!isCurrent)
                    return

            }

            override fun onDownloadFinished(
                totalBytes: Long,
                fileName: String,
                appName: String
            ) {
                if (!isCurrent)
                    return

            }

            override fun onInstalled(fileName: String, appName: String) {
                if (!isCurrent)
                    return

            }

        })
    }


    /**绑定百度广告*/
    fun bindBaiduAd(holder: BaseViewHolder, position: Int, feedResponse: NativeResponse) {

        "bindBaiDuADViewHolder: ${feedResponse.styleType}"

        // These ids must exist in the layout given as baiduLayoutId.
        val iconImage: ImageView = holder.getView(R.id.native_icon_image)
        val mainImage: ImageView = holder.getView(R.id.image_big_pic)
        val title: TextView = holder.getView(R.id.native_title)
        val brandText: TextView = holder.getView(R.id.comment_num)
        val descText: TextView = holder.getView(R.id.update_time)


        //加载图片

        Glide.with(holder.getContext())
            .load(feedResponse.iconUrl)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(activity, 5))))
            .into(iconImage)
        // Both images get 5 dp rounded corners, converted to pixels for this activity; loading
        // into an ImageView replaces a load left from an earlier bind of the recycled holder.
        Glide.with(holder.getContext())
            .load(feedResponse.imageUrl)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(activity, 5))))
            .into(mainImage)
        title.text = feedResponse.title
        brandText.text = feedResponse.brandName
        descText.text = feedResponse.desc

        //注册交互事件
        feedResponse.registerViewForInteraction(holder.getRootView(), EmptyAdInteractionListener())
        /**
         *注册点击事件，需要控制哪些地方可以被点击，就在集合中加入那些控件就行了,不需加入集合中的对象，需要单独绑定
         */
        bindClickListeners(listOf(mainImage, iconImage, title, brandText, descText), feedResponse)

    }


    /**绑定点击事件*/
    fun bindClickListeners(list: List<View>, feedResponse: NativeResponse) {


        //百度点击事件
        baiduListener = FeedAdClickListener(feedResponse)
        // baiduListener was just assigned a non-null value, so the continue never fires and every
        // view in the list gets the same listener.
        for (view in list) {
            view.setOnClickListener(baiduListener ?: continue)
        }


    }

    /**
     * A listener set here is overwritten the next time a Baidu ad is bound.
     */
    fun setBaiduListener(baiduListener: View.OnClickListener?) {
        this.baiduListener = baiduListener
    }

    /**
     * Destroys each ad but leaves the list in place; callers replace or clear ttAds afterwards.
     */
    fun destroyTTAds() {
        for (ttAd in ttAds) {
            ttAd.destroy()
        }
    }


    /**
     * The three holder classes differ only in type, which onBindViewHolder dispatches on.
     */
    class BaiduViewHolder(view: View) : BaseViewHolder(view)

    class TTViewHolder(view: View) : BaseViewHolder(view)

    class NormalViewHolder(view: View) : BaseViewHolder(view)

    class FeedAdClickListener(private val response: NativeResponse) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Passes the tapped view to the response, which handles the ad click.
            response.handleClick(v)

        }
    }

    /**
     * Every callback does nothing; it gives registerViewForInteraction a listener to hold.
     */
    class EmptyAdInteractionListener : NativeResponse.AdInteractionListener {
        override fun onAdUnionClick() {
        }

        /**
         * 广告点击事件回调
         */
        override fun onAdClick() {
        }

        /**
         * 广告曝光事件回调
         */
        override fun onADExposed() {
        }

        /**
         * 广告状态变更事件回调
         */
        override fun onADStatusChanged() {}
    }
}
