/*
 * Builds a book-store channel page: a looping banner of featured entries at the top and a vertical
 * list of categories, where each category row holds its own list of novels mixed with feed ads.
 * initViews wires up the banner and the category adapter, then starts the banner and category
 * requests. Each bound category row requests its novels through MaleChannelApi and installs a
 * fresh NovelListAdapter only when the reply still matches the row's tag. The change button in a
 * row swaps in a different set for the same category. Pull-to-refresh reloads only the banner, and
 * the header icons open a ranking screen or switch the host's tab.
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
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import java.text.DecimalFormat

/**
 * Serves as the banner's holder factory and as the pull-to-refresh listener, so both registrations
 * pass this fragment itself.
 */
class MaleChannelFragment: ShelfFragment(), HolderCreator<MaleChannelFragment.BannerHolder>, OnRefreshListener {

    companion object {
        /**
         * A single shared instance is kept in a static field, so this fragment object is reused
         * across every getInstance caller until it is destroyed.
         */
        private var instance: MaleChannelFragment? = null
        fun getInstance(): MaleChannelFragment {
            if (instance == null) {
                instance = MaleChannelFragment()
            }
            return instance!!
        }
    }

    /**
     * Assigned in initViews before loadBanners runs, since the banner callback touches it and
     * reading a lateinit before assignment throws.
     */
    private lateinit var bannerView: BannerViewPager<BannerBean.BannerModel, BannerHolder>
    /**
     * Issues all network requests of this page, and each call passes this fragment as its first
     * argument.
     */
    private val api = MaleChannelApi()

    /**
     * Called by the banner pager, once setHolderCreator has registered this fragment, to make a
     * holder for each page.
     */
    override fun createViewHolder(): BannerHolder {
        return BannerHolder()
    }

    inner class BannerHolder : ViewHolder<BannerBean.BannerModel> {
        /**
         * Loads the entry's logo into the item's iv image with 5 dp rounded corners, and falls
         * back to the yellow color resource when loading fails; view and data are expected to be
         * non-null.
         */
        override fun onBind(view: View?, data: BannerBean.BannerModel?, position: Int, size: Int) {
            val iv = view!!.findViewById<ImageView>(R.id.iv)
            Glide.with(this@MaleChannelFragment)
                .load(data!!.logo)
                .error(R.color.yellow)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(requireActivity(), 5))))
                .into(iv)
        }

        override fun getLayoutId(): Int {
            return R.layout.item_banner
        }

    }

    /**
     * Every loadBaiduAd call overwrites this, so with several category rows only the manager from
     * the latest request is kept here.
     */
    private var baiduManager: BaiduNativeManager? = null

    /**
     * Created in initViews and filled by loadCategories, whose callback dereferences it with !!,
     * so it must exist before that reply arrives.
     */
    private var novelTypeAdapter: NovelTypeAdapter? = null

    fun loadBanners() {
        api.fetchBanners(this, object : StringCallback() {
            override fun onResponse(response: String?, id: Int) {
                // A reply that comes after the fragment has left its activity is dropped.
                if (!isAdded) return
                val banner = GsonHolder.instance.gson.fromJson(response, BannerBean::class.java)
                // The banner is configured and started only for a status of 1 with at least one
                // entry; any other reply leaves the banner as it was.
                if (banner.status == 1 && banner.data != null && banner.data!!.size > 0) {
                    bannerView.setAutoPlay(true)
                    bannerView.setCanLoop(true)
                    bannerView.setInterval(3000)
                    bannerView.setPageStyle(0)
                    bannerView.setScrollDuration(1200)
                    bannerView.setRoundCorner(DensityUtils.dp2px(requireActivity(), 15))
                    bannerView.setIndicatorSliderWidth(DensityUtils.dp2px(requireActivity(), 8), DensityUtils.dp2px(requireActivity(), 15))
                    bannerView.setIndicatorSliderGap(DensityUtils.dp2px(requireActivity(), 4))
                    bannerView.setIndicatorStyle(4)
                    bannerView.setIndicatorHeight(DensityUtils.dp2px(requireActivity(), 5))
                    bannerView.setIndicatorGravity(0)
                    bannerView.setIndicatorSlideMode(0)
                    bannerView.setIndicatorSliderColor(resources.getColor(R.color.white), resources.getColor(R.color.cyanBlue))
                    // Only entries whose type is the string "1" open the book screen with that
                    // entry's elementId; clicks on entries of other types do nothing.
                    bannerView.setOnPageClickListener { position ->
                        if (banner.data!![position].type == "1") {
                            BookMsgActivity.Launcher.startWithNovelId(activity!!, banner.data!![position].elementId)
                        }
                    }
                    // The holder creator is set before create so the pager can build a
                    // BannerHolder for each entry passed to create.
                    bannerView.setHolderCreator(this@MaleChannelFragment)
                    bannerView.create(banner.data!!)
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                e.toString()
            }

        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // finishRefresh runs before the request, so the refresh indicator closes at once instead
        // of waiting for the reply; only the banner is reloaded, while categories and their novels
        // stay as they are.
        refreshLayout.finishRefresh()
        loadBanners()
    }

    /**
     * Handles the two header icons registered in bindListeners, and any other id is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_rank -> {
                // Opens the ranking screen with a gender extra of "1".
                ActivityUtils.start(requireActivity(), RankActivity::class.java, "gender" to "1")
            }
            R.id.iv_sort -> {
                (activity as MainActivity).apply {
                    updateTabSelection(1)
                    showFragment(1)
                }
            }
        }
    }

    /**
     * Lists the category rows; each bound row starts its own novel request and holds its own
     * nested NovelListAdapter.
     */
    inner class NovelTypeAdapter(private val context: Context) :
        RecyclerView.Adapter<NovelTypeAdapter.NovelTypeViewHolder>() {

        private var list = ArrayList<CategoryLeftLabelBean.CategoryLeftLabelModel>()

        /**
         * Keeps the given list itself, not a copy, and does not refresh the view; loadCategories
         * calls notifyDataSetChanged right after.
         */
        fun setItems(arrayList: ArrayList<CategoryLeftLabelBean.CategoryLeftLabelModel>) {
            list = arrayList
        }

        override fun getItemCount(): Int = list.size

        inner class NovelTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.title)
            val changeView: TextView = itemView.findViewById(R.id.change)
            val novelsView: RecyclerView = itemView.findViewById(R.id.rv_novels)
        }

        override fun onBindViewHolder(holder: NovelTypeViewHolder, position: Int) {
            val data = list[position]
            val header = holder.titleView
            val headerText = SpannableStringBuilder()
            // The first two characters of the name are black and the rest orange, all at 1.1 times
            // size, so a five-character name gives two black and three orange characters. The name
            // needs at least two characters, because substring(0, 2) throws on a shorter one.
            SpanUtils.appendSpans(
                headerText,
                data.name.substring(0, 2),
                ForegroundColorSpan(Color.parseColor("#000000")),
                RelativeSizeSpan(1.1f)
            )
            SpanUtils.appendSpans(
                headerText,
                data.name.substring(2),
                ForegroundColorSpan(Color.parseColor("#FFA200")),
                RelativeSizeSpan(1.1f)
            )
            header.text = headerText
            // This runs on every bind, so a recycled or rebound row issues a new request. The tag
            // names the row's category, so a late response for an earlier binding is dropped.
            holder.novelsView.tag = data.id
            loadRecommendNovels(data.id, holder.novelsView)

            // Each press starts a new change request, and the tag check in loadChangedNovels drops
            // the reply if the row has been rebound to another category in the meantime.
            holder.changeView.setOnClickListener {
                loadChangedNovels(data.id, holder.novelsView)
            }

        }

        /**
         * Asks for the novels tagged tagId. When the reply has a status of 1 with entries and the
         * view still carries that tag, it installs a new list adapter and starts that adapter's ad
         * request.
         */
        fun loadRecommendNovels(tagId: String, recyclerView: RecyclerView) {
            api.selectNovelsByTags(this@MaleChannelFragment, tagId, object : StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    val novels = GsonHolder.instance.gson.fromJson(response, FeaturedBannerBean::class.java)
                    if (novels.status == 1 && novels.data != null && novels.data!!.size > 0 && recyclerView.tag == tagId) {
                        recyclerView.layoutManager = LinearLayoutManager(context)
                        val novelListAdapter = NovelListAdapter()
                        // The first load appends with appendItems, while the change button below
                        // replaces with setItems. Both paths build a fresh adapter and layout
                        // manager each time.
                        novelListAdapter.appendItems(novels.data!!)
                        novelListAdapter.loadAds()
                        recyclerView.adapter = novelListAdapter
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    e.toString()
                }
            })
        }

        /**
         * Works like loadRecommendNovels, but calls changeNovelsByTags and fills the new adapter
         * through setItems.
         */
        fun loadChangedNovels(tagId: String, recyclerView: RecyclerView) {
            api.changeNovelsByTags(this@MaleChannelFragment, tagId, object : StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    val novels = GsonHolder.instance.gson.fromJson(response, FeaturedBannerBean::class.java)
                    if (novels.status == 1 && novels.data != null && novels.data!!.size > 0 && recyclerView.tag == tagId) {
                        recyclerView.layoutManager = LinearLayoutManager(context)
                        val novelListAdapter = NovelListAdapter()
                        novelListAdapter.setItems(novels.data!!)
                        novelListAdapter.loadAds()
                        recyclerView.adapter = novelListAdapter
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    e.toString()
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NovelTypeViewHolder {
            // Inflates item_novel_type against the parent without attaching it, since RecyclerView
            // attaches rows itself.
            val view = LayoutInflater.from(context).inflate(R.layout.item_novel_type, parent, false)
            return NovelTypeViewHolder(view)
        }

        /**
         * Lists the novels of one category row on top of AdListAdapter, which is given the
         * activity and the item_novels layout.
         */
        inner class NovelListAdapter :
            AdListAdapter<BookDataBean>(requireActivity(), R.layout.item_novels) {

            /**
             * Fills one novel row and opens the book screen for that item when the row's "all"
             * container is tapped.
             */
            override fun bindItem(holder: BaseViewHolder, position: Int, item: BookDataBean) {
                Glide.with(this@MaleChannelFragment)
                    .load(item.logo)
                    .error(R.color.yellow)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCorners(
                                DensityUtils.dp2px(
                                    requireActivity(),
                                    2.5f
                                )
                            )
                        )
                    )
                    .into(holder.getView<ImageView>(R.id.iv))

                holder.getView<TextView>(R.id.name).text = item.name
                holder.getView<TextView>(R.id.score).text = item.score.toString()
                // All spaces are removed from the description, so "a b c" shows as "abc".
                holder.getView<TextView>(R.id.description).text =
                    item.info.replace(" ", "")
                holder.getView<TextView>(R.id.author).text = item.author + "/著"
                // An attri of 1 shows the finished label, and any other value shows the ongoing
                // one.
                holder.getView<TextView>(R.id.status).text =
                    if (item.attri == 1) "完结 | " else "连载 | "
                // The heat value is shown as it is below 10000. From 10000 up it is divided by
                // 10000, formatted to one decimal and given the 万 suffix, so 123456 becomes 12.3万
                // while 9999 stays 9999.
                val wordCount = item.heat
                holder.getView<TextView>(R.id.words).text =
                    if (wordCount >= 10000) DecimalFormat("0.0").format(wordCount.toDouble() / 10000) + "万" else wordCount.toString()

                holder.getView<RelativeLayout>(R.id.all).setOnClickListener {
                    BookMsgActivity.Launcher.startWithBook(activity!!, item)
                }
            }

            // Ad source: 0 loads the Toutiao express feed, 1 the Baidu content feed
            fun loadAds() {
                // Any other value from getAdType starts no ad request.
                when (AdHelper.getAdType(requireContext(), 1)) {
                    0 -> {
                        loadTouTiaoAd()
                    }
                    1 -> {
                        loadBaiduAd()
                    }
                }
            }

            /**
             * The listener is set before render is called so that the render result reaches it; on
             * success the whole list is redrawn so the rendered ad can appear.
             */
            fun bindExpressAd(ad: TTNativeExpressAd) {
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {}
                    override fun onAdShow(view: View, type: Int) {}
                    override fun onRenderFail(view: View, msg: String, code: Int) {
                        "onRenderFail: $code  $msg"
                    }

                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        this@NovelListAdapter.notifyDataSetChanged()
                    }
                })
                ad.render()
            }

            fun loadTouTiaoAd() {
                "loadFeedAD: ${requireView().findViewById<RecyclerView>(R.id.rv_novelType).width}"
                // One of these four code ids is picked at random for each request.
                val adCodes = arrayOf(
                    AdHelper.getCodeId(requireContext(), "FEMALE_list1"),
                    AdHelper.getCodeId(requireContext(), "FEMALE_list2"),
                    AdHelper.getCodeId(requireContext(), "FEMALE_list3"),
                    AdHelper.getCodeId(requireContext(), "FEMALE_list4")
                )
                // The accepted image width is the category list's width minus 40, so a width of
                // 1080 gives 1040; the height is passed as 0 and a single ad is requested.
                val adSlot = AdSlot.Builder()
                    .setCodeId(adCodes[adCodes.indices.random()])
                    .setImageAcceptedSize(requireView().findViewById<RecyclerView>(R.id.rv_novelType).width - 40, 0)
                    .setAdCount(1)
                    .build()
                adNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String) {
                        "onError: $code  $message"
                    }

                    // The loaded list is stored through setTTAds, and only its first ad is
                    // rendered, which matches the ad count of one in the slot.
                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                        setTTAds(ads)
                        bindExpressAd(ads[0])
                    }

                })
            }

            fun loadBaiduAd() {
                // A new manager for the "Featured" id is created on every call and stored in the
                // fragment's baiduManager field before loading.
                baiduManager = BaiduNativeManager(
                    requireContext(),
                    AdHelper.getBaiduAdId(requireContext(), "Featured")
                )
                val builder = RequestParameters.Builder()
                // The user's sex is read from preferenceStore under USER_SEX, defaulting to "0",
                // and sent as the sex extra; the stored value must be a String for the cast to
                // succeed.
                val params =
                    builder.downloadAppConfirmPolicy(1).addExtra(
                        "sex",
                        preferenceStore!!.get("USER_SEX", "0") as String
                    ).build()
                baiduManager!!.loadContentAd(params, object : BaiduNativeManager.FeedAdListener {
                    override fun onVideoDownloadSuccess() {}

                    override fun onVideoDownloadFailed() {}

                    override fun onLpClosed() {}

                    override fun onNativeLoad(nativeResponses: MutableList<NativeResponse>) {
                        "onNativeLoad: AAAAA${nativeResponses.size}"
                        // The loaded responses are passed on to setBaiduAds.
                        setBaiduAds(nativeResponses)
                    }

                    override fun onNativeFail(errorCode: NativeErrorCode) {
                        "onNativeFail reason:NNN${errorCode.name},${errorCode.ordinal}"
                    }
                })
            }
        }

    }

    /**
     * bannerView is assigned before loadBanners and the adapter is attached before loadCategories,
     * so each reply finds what it uses.
     */
    override fun initViews() {
        bannerView = requireView().findViewById(R.id.bannerView)
        loadBanners()

        requireView().findViewById<RecyclerView>(R.id.rv_novelType).apply {
            layoutManager = LinearLayoutManager(activity)
            novelTypeAdapter = NovelTypeAdapter(requireActivity())
            adapter = novelTypeAdapter
        }

        loadCategories()

    }

    /**
     * Registers this fragment as the refresh listener and as the click listener for the rank and
     * sort icons, which onClick tells apart by id.
     */
    override fun bindListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<ImageView>(R.id.iv_rank).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_sort).setOnClickListener(this)
    }

    override fun getTitle(): String {
        return "书城男频页面"
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_male_channel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The next host gets a new fragment instead of this destroyed one.
        instance = null
    }

    /**
     * On a status of 1 the category rows are replaced, and any other status leaves them unchanged.
     * Both the data and the adapter are dereferenced with !!, so a successful reply needs non-null
     * data.
     */
    fun loadCategories() {
        api.selectTagsNames(this, object : StringCallback() {
            override fun onResponse(response: String?, id: Int) {
                val categories = GsonHolder.instance.gson.fromJson(response, CategoryLeftLabelBean::class.java)

                if (categories.status == 1) {
                    novelTypeAdapter!!.apply {
                        setItems(categories.data!!)
                        notifyDataSetChanged()
                    }
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                e.toString()
            }

        })
    }
}
