/*
 * Shows a channel page of a book store: an auto-looping image banner on top and a vertical list of
 * category rows, each holding its own nested list of novels. Data flows from initViews: it finds
 * the views and sends the banner and category POST requests, each with a bearer token read from
 * preferenceStore. The category reply fills NovelTypeAdapter. Binding each row sends a per-tag
 * request, and its reply becomes a fresh NovelsAdapter that then asks one of two ad SDKs for an
 * ad. Each nested list's view tag holds its category id, so replies only land in a row still
 * showing that category.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baidu.mobad.feeds.BaiduNativeManager
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bridalia.honeypomelo.MainActivity
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.activity.BookMsgActivity
import com.bridalia.honeypomelo.activity.RankActivity
import com.bridalia.honeypomelo.bean.BannerBean
import com.bridalia.honeypomelo.bean.BookDataBean
import com.bridalia.honeypomelo.bean.CategoryLeftLabelBean
import com.bridalia.honeypomelo.bean.FeaturedBannerBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.holder.HolderCreator
import com.zhpan.bannerview.holder.ViewHolder
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import com.zhy.http.okhttp.request.RequestCall
import okhttp3.Call
import java.text.DecimalFormat

/**
 * Serves as its own page-holder factory for the banner and as the pull-to-refresh listener.
 * setOnClickListener(this) in bindListeners needs the superclass to make it a
 * View.OnClickListener, and its clicks arrive in onClick below.
 */
class FemaleChannelFragment: ShelfFragment(), HolderCreator<FemaleChannelFragment.BannerViewHolder>, OnRefreshListener {

    companion object {
        /**
         * Shared by every getInstance caller until onDestroy sets it back to null.
         */
        private var instance: FemaleChannelFragment? = null

        /**
         * The first call creates the fragment. Later calls return that same object until onDestroy
         * clears it.
         */
        fun getInstance(): FemaleChannelFragment {
            if (instance == null) {
                instance = FemaleChannelFragment()
            }
            return instance!!
        }
    }

    /**
     * Only delegates; the singleton outlives its view, and only onDestroy drops it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The next host gets a new fragment instead of this destroyed one.
        instance = null
    }

    /**
     * Assigned in initViews before loadBanners runs, because the banner reply reads it.
     */
    lateinit var bannerView: BannerViewPager<BannerBean.BannerModel, BannerViewHolder>

    /**
     * Created in initViews before loadCategories, whose reply dereferences it with !!.
     */
    private var novelTypeAdapter: NovelTypeAdapter? = null

    /**
     * Shared by every NovelsAdapter; each Baidu ad request replaces it, so it holds only the
     * latest manager.
     */
    private var baiduNativeManager: BaiduNativeManager? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_female_channel
    }

    override fun getTitle(): String {
        return "书城女频页面"
    }

    /**
     * Order matters here: bannerView is bound before loadBanners and the adapter is attached
     * before loadCategories, so both replies find their targets.
     */
    override fun initViews() {
        bannerView = requireView().findViewById<BannerViewPager<BannerBean.BannerModel, BannerViewHolder>>(R.id.bannerView)
        loadBanners()

        // Inside run, `this` is the category RecyclerView, so the layout manager and adapter are
        // set on it.
        requireView().findViewById<RecyclerView>(ViewIdResources.rv_novelType).run {
            layoutManager = LinearLayoutManager(activity)
            novelTypeAdapter = NovelTypeAdapter(requireActivity())
            adapter = novelTypeAdapter
        }
        loadCategories()
    }

    /**
     * The refresh layout reports to onRefresh; both image buttons report to onClick, which
     * branches on the view id.
     */
    override fun bindListeners() {
        requireView().findViewById<SmartRefreshLayout>(ViewIdResources.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<ImageView>(ViewIdResources.iv_rank).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIdResources.iv_sort).setOnClickListener(this)
    }

    /**
     * Returns silently when offline. Otherwise it posts a location parameter plus the stored token
     * ("" if none saved) and configures the pager only for a good reply.
     */
    private fun loadBanners() {
        if (NetworkUtils.isNetworkUnavailable(requireActivity())) {
            return
        }
        OkHttpUtils.post().url("https://api.example/novelsApp/mobilePlatform/selectBannerByLocation").addHeader("Authorization", "Bearer ${preferenceStore!!.get("TOKEN", "") as String}")
            .addParams("location", "2")
            .build().execute(object: StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    // A reply that comes after the fragment has left its activity is dropped.
                    if (!isAdded) return
                    val banner = GsonHolder.instance.gson.fromJson(response, BannerBean::class.java)
                    // All three checks must pass; a failed status or empty list leaves the pager
                    // untouched.
                    if (banner.status == 1 && banner.data != null && banner.data!!.size > 0) {
                        val pager = bannerView
                        pager.setAutoPlay(true)
                        pager.setCanLoop(true)
                        // Pages turn every 3000 milliseconds, and each slide animates for 1200.
                        pager.setInterval(3000)
                        pager.setPageStyle(0)
                        pager.setScrollDuration(1200)
                        // Corner, slider and indicator sizes are given in dp and passed through
                        // DensityUtils.dp2px with the activity.
                        pager.setRoundCorner(DensityUtils.dp2px(requireActivity(), 15))
                        // The first width is for unselected sliders and the second for the current
                        // one, so the active dot is drawn wider.
                        pager.setIndicatorSliderWidth(DensityUtils.dp2px(requireActivity(), 8), DensityUtils.dp2px(requireActivity(), 15))
                        pager.setIndicatorSliderGap(DensityUtils.dp2px(requireActivity(), 4))
                        pager.setIndicatorStyle(4)
                        pager.setIndicatorHeight(DensityUtils.dp2px(requireActivity(), 5))
                        pager.setIndicatorGravity(0)
                        pager.setIndicatorSlideMode(0)
                        // White marks unselected sliders and pinkDeep the current one.
                        pager.setIndicatorSliderColor(resources.getColor(R.color.white), resources.getColor(R.color.pinkDeep))
                        // `it` is the clicked page index into banner.data; only items whose type
                        // is "1" react, opening the book page for elementId.
                        pager.setOnPageClickListener {
                            if (banner.data!![it].type == "1") { //书籍
                                BookMsgActivity.startWithNovelId(activity!!, banner.data!![it].elementId)
                            }
                        }
                        // Every option and the holder creator are set before create, which builds
                        // the pages from the list.
                        pager.setHolderCreator(this@FemaleChannelFragment)
                        pager.create(banner.data!!)
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // Only evaluates the message and discards it, so a failed request leaves the
                    // banner as it was.
                    e.toString()
                }
            })
    }

    /**
     * The pager calls this through HolderCreator, and a new holder is returned each time.
     */
    override fun createViewHolder(): BannerViewHolder = BannerViewHolder()

    /**
     * A status-1 reply replaces the adapter's list and redraws it all. Each row bound then sends
     * its own novel request.
     */
    private fun loadCategories() {
        if (NetworkUtils.isNetworkUnavailable(requireActivity())) {
            return
        }
        OkHttpUtils.post().url("https://api.example/novelsApp/mobilePlatform/selectTagsNameByType").addHeader("Authorization", "Bearer ${preferenceStore!!.get("TOKEN", "")}")
            .addParams("type", "2")
            .build().execute(object: StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    val bean = GsonHolder.instance.gson.fromJson(response, CategoryLeftLabelBean::class.java)
                    if (bean.status == 1) {
                        novelTypeAdapter!!.setCategories(bean.data!!)
                        novelTypeAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    e.toString()
                }
            })
    }

    /**
     * The refresh spinner is closed at once rather than after the reply. Only the banner is
     * reloaded, and create runs again on the same pager.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        loadBanners()
    }

    /**
     * The sort branch casts the host to MainActivity, so it assumes that activity hosts this
     * fragment. The rank branch passes gender "2" as an extra.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.iv_sort -> {
                (activity as MainActivity).apply {
                    updateTabSelection(1)
                    showFragment(1)
                }
            }
            R.id.iv_rank -> {
                ActivityUtils.start(requireActivity(), RankActivity::class.java, "gender" to "2")
            }
        }
    }

    /**
     * Inner, so Glide is tied to the fragment's lifecycle. Each page loads its logo into iv with 5
     * dp rounded corners and shows R.color.line if loading fails.
     */
    inner class BannerViewHolder: ViewHolder<BannerBean.BannerModel> {
        override fun onBind(view: View?, data: BannerBean.BannerModel?, position: Int, size: Int) {
            view!!.findViewById<ImageView>(R.id.iv).run {
                Glide.with(this@FemaleChannelFragment)
                    .load(data!!.logo)
                    .error(R.color.line)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(requireActivity(), 5))))
                    .into(this)
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.item_banner
        }
    }

    /**
     * Inner, so it reaches the fragment's preferenceStore and context. Each row shows a
     * split-colour title, a nested novel list and a change button.
     */
    inner class NovelTypeAdapter(private val context: Context): RecyclerView.Adapter<NovelTypeAdapter.NovelTypeViewHolder>() {

        private var categories: ArrayList<CategoryLeftLabelBean.CategoryLeftLabelModel> = arrayListOf()

        /**
         * Keeps the caller's list itself rather than a copy, and does not notify; loadCategories
         * calls notifyDataSetChanged right after.
         */
        fun setCategories(categories: ArrayList<CategoryLeftLabelBean.CategoryLeftLabelModel>) { this.categories = categories }

        override fun getItemCount(): Int {
            return categories.size
        }

        override fun onBindViewHolder(holder: NovelTypeViewHolder, position: Int) {
            val model = categories[position]
            // first two characters in black, the rest highlighted
            val builder = SpannableStringBuilder()
            // Both parts are scaled to 1.1 times the text size; a four-character name gives two
            // characters in each colour.
            SpanUtils.appendSpans(builder, model.name.substring(0, 2), ForegroundColorSpan(Color.parseColor("#000000")), RelativeSizeSpan(1.1f))
            SpanUtils.appendSpans(builder, model.name.substring(2), ForegroundColorSpan(Color.parseColor("#FFA200")), RelativeSizeSpan(1.1f))
            holder.titleView.text = builder

            // The tag names the row's category, so a late response for a recycled row is dropped.
            holder.novelsView.tag = model.id
            // Runs on every bind, including rebinds while scrolling, so each row shown sends a new
            // request.
            loadTagNovels(model.id, holder.novelsView)

            // Asks a different endpoint for another batch for the same tag; its reply passes the
            // same tag check.
            holder.changeView.setOnClickListener { loadChangedNovels(model.id, holder.novelsView) }
        }

        /**
         * The call is built first but sent only when the network is up; offline, nothing happens.
         */
        fun loadTagNovels(tagId: String, recyclerView: RecyclerView) {
            val call: RequestCall = OkHttpUtils.post().url("https://api.example/novelsApp/mobilePlatform/selectNovelsByTagsLimit").addHeader("Authorization", "Bearer ${preferenceStore!!.get("TOKEN", "") as String}")
                .addParams("tags", tagId)
                .build()
            if (!NetworkUtils.isNetworkUnavailable(requireContext())) {
                call.execute(object: StringCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        val bean = GsonHolder.instance.gson.fromJson(response, FeaturedBannerBean::class.java)
                        // Suppose the holder was first bound to tag A and then recycled for tag B.
                        // Its tag now reads B, so A's late reply fails this check and is dropped.
                        if (bean.status == 1 && bean.data != null && bean.data!!.size > 0 && recyclerView.tag == tagId) {
                            // Each good reply installs a new layout manager and a new adapter
                            // instead of updating the old one, and the new adapter requests its ad
                            // at once.
                            recyclerView.layoutManager = LinearLayoutManager(context)
                            val novelsAdapter = NovelsAdapter()
                            novelsAdapter.setItems(bean.data!!)
                            novelsAdapter.loadAdByType()
                            recyclerView.adapter = novelsAdapter
                        }
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        e.toString()
                    }
                })
            }
        }

        /**
         * Matches loadTagNovels except for the endpoint, and it returns early when offline.
         */
        fun loadChangedNovels(tagId: String, recyclerView: RecyclerView) {
            if (NetworkUtils.isNetworkUnavailable(requireActivity())) {
                return
            }
            OkHttpUtils.post().url("https://api.example/novelsApp/mobilePlatform/changeNovelsByTagsLimit").addHeader("Authorization", "Bearer ${preferenceStore!!.get("TOKEN", "") as String}")
                .addParams("tags", tagId)
                .build().execute(object: StringCallback() {
                    override fun onResponse(response: String?, id: Int) {
                        val bean = GsonHolder.instance.gson.fromJson(response, FeaturedBannerBean::class.java)
                        if (bean.status == 1 && bean.data != null && bean.data!!.size > 0 && recyclerView.tag == tagId) {
                            recyclerView.layoutManager = LinearLayoutManager(context)
                            val novelsAdapter = NovelsAdapter()
                            novelsAdapter.setItems(bean.data!!)
                            novelsAdapter.loadAdByType()
                            recyclerView.adapter = novelsAdapter
                        }
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        e.toString()
                    }
                })
        }

        /**
         * Fills book rows from item_novels. The ads it gets are handed to the base class through
         * setTTAds or setBaiduAds.
         */
        inner class NovelsAdapter: AdListAdapter<BookDataBean>(requireActivity(), R.layout.item_novels) {
            override fun bindItem(holder: BaseViewHolder, i: Int, item: BookDataBean) {
                Glide.with(this@FemaleChannelFragment)
                    .load(item.logo)
                    .error(R.color.yellow)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(requireActivity(), 2.5f))))
                    .into(holder.getView<ImageView>(R.id.iv))

                holder.getView<TextView>(R.id.name).text = item.name

                holder.getView<TextView>(R.id.score).text = item.score.toString()

                // All spaces are removed from the description before display.
                holder.getView<TextView>(R.id.description).text = item.info.replace(" ", "")

                holder.getView<TextView>(R.id.author).text = "${item.author}/著"

                // attri 1 picks the first label and any other value the second; both end in " | "
                // so the words text follows.
                holder.getView<TextView>(R.id.status).text = if (item.attri == 1) "完结 | " else "连载 | "

                // Heat of 10000 or more is divided by 10000 with one decimal: 123456 gives
                // 12.3456, shown as "12.3万". 9999 is shown as "9999".
                holder.getView<TextView>(R.id.words).text = if (item.heat >= 10000) "${DecimalFormat("0.0").format(item.heat.toDouble() / 10000)}万" else item.heat.toString()

                // A tap anywhere on the row opens the book page with this item.
                holder.getView<RelativeLayout>(R.id.all).setOnClickListener {
                    BookMsgActivity.startWithBook(activity!!, item)
                }
            }

            // 0: express ads from the TT SDK, 1: Baidu feed ads
            fun loadAdByType() {
                // Any value other than 0 or 1 loads no ad.
                when(AdHelper.getAdType(requireContext(), 1)) {
                    0 -> {
                        loadFeedAd()
                    }
                    1 -> {
                        loadBaiduAd()
                    }
                }
            }

            fun loadFeedAd() {
                // Four code ids are read by key, and one is picked at random for each request.
                val adId1 = AdHelper.getCodeId(requireContext(), "FEMALE_list1")
                val adId2 = AdHelper.getCodeId(requireContext(), "FEMALE_list2")
                val adId3 = AdHelper.getCodeId(requireContext(), "FEMALE_list3")
                val adId4 = AdHelper.getCodeId(requireContext(), "FEMALE_list4")
                val array = arrayOf(adId1, adId2, adId3, adId4)
                // One of 0 to 3, each equally likely.
                val num = array.indices.random()

                // One ad is requested, with width taken from the outer category list's current
                // pixel width minus 40.
                val adSlot = AdSlot.Builder()
                    .setCodeId(array[num])
                    .setImageAcceptedSize(requireView().findViewById<RecyclerView>(ViewIdResources.rv_novelType).width - 40, 0)
                    .setAdCount(1)
                    .build()
                // Load errors are ignored. On success the list goes to the base class and only the
                // first ad is rendered.
                adNative.loadNativeExpressAd(adSlot, object: TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String) {
                    }

                    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                        setTTAds(ads)
                        bindExpressAd(ads[0])
                    }
                })
            }

            /**
             * The listener is set before render so the render-success callback is not missed.
             * Success redraws the whole list so the ad view appears.
             */
            private fun bindExpressAd(ad: TTNativeExpressAd) {
                ad.setExpressInteractionListener(object: TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                    }

                    override fun onAdShow(view: View, type: Int) {
                    }

                    override fun onRenderFail(view: View, msg: String, code: Int) {
                    }

                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        notifyDataSetChanged()
                    }
                })
                ad.render()
            }

            private fun loadBaiduAd() {
                // A new manager is made on each call, using the ad id found under the "Featured"
                // key, and replaces the fragment's field.
                baiduNativeManager = BaiduNativeManager(requireContext(), AdHelper.getBaiduAdId(requireContext(), "Featured"))

                // The request carries the stored USER_SEX value, "0" when none is saved.
                val requestParameter = RequestParameters.Builder().downloadAppConfirmPolicy(1)
                    .addExtra("sex", preferenceStore!!.get("USER_SEX", "0") as String).build()

                baiduNativeManager!!.loadContentAd(requestParameter, object: BaiduNativeManager.FeedAdListener {
                    // Responses go to the base class; every other callback is ignored.
                    override fun onNativeLoad(nativeResponses: List<NativeResponse>) {
                        setBaiduAds(nativeResponses)
                    }

                    override fun onNativeFail(errorCode: NativeErrorCode) {
                    }

                    override fun onVideoDownloadFailed() {
                    }

                    override fun onLpClosed() {
                    }

                    override fun onVideoDownloadSuccess() {
                    }
                })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NovelTypeViewHolder {
            // Inflated with attachToRoot false, so the RecyclerView adds the row itself.
            return NovelTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_novel_type, parent, false))
        }

        /**
         * Looks up the three views once when the holder is created, so later binds reuse them.
         */
        inner class NovelTypeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.title)
            val changeView: TextView = itemView.findViewById(R.id.change)
            val novelsView: RecyclerView = itemView.findViewById(R.id.rv_novels)

        }
    }

}
