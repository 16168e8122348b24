/*
 * Builds a featured screen from three lists, each filled by a POST request whose "type" parameter
 * picks the list: a looping carousel ("1"), a three-column ranked grid ("2") and a paged vertical
 * list ("3"). initViews attaches each RecyclerView to its adapter and sends the "3" and "1"
 * requests, and the "1" response then requests "2". The full "3" result is kept in books and shown
 * 14 at a time; refresh reloads it with loadingMore false so the adapter replaces its rows, and
 * load more drops the 14 already shown and appends the next slice. After each successful "3" load
 * an ad network is chosen and its ads are handed to MustSeeAdapter. One fragment is cached in the
 * companion object and cleared on detach.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobad.feeds.BaiduNativeManager
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.activity.BookMsgActivity
import com.bridalia.honeypomelo.bean.BookDataBean
import com.bridalia.honeypomelo.bean.FeaturedBannerBean
import com.bridalia.honeypomelo.view.GalleryLayoutManager
import com.bridalia.honeypomelo.view.MyRecyclerView
import com.bridalia.honeypomelo.view.Transformer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import java.text.DecimalFormat
import kotlin.random.Random

/**
 * Acts as its own refresh and load-more listener; initData registers it on the SmartRefreshLayout.
 */
class FeaturedFragment: AdFragment(), OnRefreshListener, OnLoadMoreListener {
    var hotAdapter: HotAdapter? = null
    var bannerAdapter: BannerAdapter? = null
    lateinit var manager: GalleryLayoutManager
    var mustSeeAdapter: MustSeeAdapter? = null
    /**
     * Holds the whole type "3" result; onLoadMore removes from its head, so index 0 is always the
     * first book not yet shown.
     */
    var books = arrayListOf<BookDataBean>()
    /**
     * Passed to MustSeeAdapter.updateBooks to choose between appending and replacing.
     */
    var loadingMore = false
    /**
     * Replaced with a new manager on every loadBaiduAd call.
     */
    var baiduManager: BaiduNativeManager? = null
    companion object{
        private var instance: FeaturedFragment? = null

        /**
         * Returns the cached fragment, making a new one on the first call or after onDetach has
         * set instance to null.
         */
        fun getInstance(): FeaturedFragment {
            if (instance == null) {
                instance = FeaturedFragment()
            }
            return instance!!
        }
    }

    /**
     * Sets the interaction listener before calling render(), so the render result comes back
     * through it.
     */
    private fun renderAd(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onRenderFail(view: View, msg: String, code: Int) {
                "onRenderFail: $code  $msg"
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                "onRenderSuccess: ${mustSeeAdapter?.itemCount}"
                // Redraws the whole must-see list once the express ad has a rendered view, because
                // setTTAds received the ad before rendering finished.
                mustSeeAdapter?.notifyDataSetChanged()
            }

            override fun onAdClicked(view: View, type: Int) {
            }

            override fun onAdShow(view: View, type: Int) {
            }
        })
        ad.render()
    }

    /**
     * Sends the type with a bearer token read from preferenceStore under "TOKEN", and parses every
     * reply type into FeaturedBannerBean.
     */
    private fun fetchBooksByType(type: String) {
        if (NetworkUtils.isNetworkUnavailable(requireActivity())) {
            dismissLoading()
            return
        }
        OkHttpUtils.post()
            .url("https://api.example/novelsApp/mobilePlatform/findSelectedNovelsByType")
            .addHeader("Authorization", "Bearer " + (preferenceStore!!.get("TOKEN", "") as String))
            .addParams("type", type)
            .build()
            .execute(object : StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    // A reply that comes after the fragment's view is gone has nothing to fill.
                    if (view == null) return
                    // The type string selects both the parse target and the follow-up: "1" chains
                    // into "2", so the hot list always loads after the banner, and only "2", the
                    // error path and the offline check close the dialog opened in initViews.
                    when (type) {
                        "1" -> {
                            // A status other than 1 leaves the carousel empty, but the hot list is
                            // still requested on the next step.
                            val bean = GsonHolder.instance.gson.fromJson(response, FeaturedBannerBean::class.java)
                            if (bean.status == 1) {
                                // The gallery manager is attached only after data arrives; each
                                // refresh runs this attach again on the same view.
                                manager.attach(requireView().findViewById<MyRecyclerView>(R.id.rv_banner), 20000)
                                // After setBooks, BannerAdapter.getItemCount moves from 0 to
                                // Int.MAX_VALUE, which starts the endless carousel.
                                bannerAdapter!!.setBooks(bean.data!!)
                                bannerAdapter!!.notifyDataSetChanged()
                            }
                            fetchBooksByType("2")
                        }
                        "2" -> {
                            // Runs before the status check, so a reply with a status other than 1
                            // still ends the loading state.
                            dismissLoading()
                            val bean = GsonHolder.instance.gson.fromJson(response, FeaturedBannerBean::class.java)
                            if (bean.status == 1) {
                                hotAdapter!!.setBooks(bean.data!!)
                                hotAdapter!!.notifyDataSetChanged()
                            }
                        }
                        "3" -> {
                            val bean = GsonHolder.instance.gson.fromJson(response, FeaturedBannerBean::class.java)
                            if (bean.status == 1) {
                                // The old list is cleared and then replaced by the parsed one, so
                                // books now refers to the response's own list, which onLoadMore
                                // trims later.
                                books.clear()
                                books = bean.data!!
                                val bookList = ArrayList<BookDataBean>()
                                bookList.clear()
                                // 先显示前14条，不足15条时关闭加载更多
                                if (books.size<15){
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                                    bookList.addAll(books)
                                }else{
                                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                                    // Example: 20 books leaves indices 0 to 13 shown with load
                                    // more on; 14 books is under 15, so all 14 show and load more
                                    // is off.
                                    for (i in 0..13){
                                        bookList.add(books[i])
                                    }
                                }
                                // loadingMore is false on first load and refresh, so the adapter
                                // replaces its items here; after a refresh it is reset before this call.
                                mustSeeAdapter!!.updateBooks(bookList,loadingMore)
                                mustSeeAdapter!!.notifyDataSetChanged()
                                // 0: 穿山甲信息流广告，1: 百度信息流广告
                                when (AdHelper.getAdType(requireContext(), 1)) {
                                    0 -> loadFeedAd()
                                    1 -> loadBaiduAd()
                                }
                            }
                        }
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    "$e"
                    dismissLoading()
                }
            })
    }

    /**
     * Asks for one express ad sized to the list's current width, using one of four code ids read
     * through AdHelper.
     */
    private fun loadFeedAd() {
        val rvSee = requireView().findViewById<RecyclerView>(R.id.rv_see)
        "loadFeedAD: ${rvSee.width}"
        val codeIds = arrayOf(AdHelper.getCodeId(requireContext(), "FEMALE_list1"), AdHelper.getCodeId(requireContext(), "FEMALE_list2"), AdHelper.getCodeId(requireContext(), "FEMALE_list3"),
            AdHelper.getCodeId(requireContext(), "FEMALE_list4"))
        // indices.random picks each of the four slots, 0 to 3, with equal chance.
        val index = codeIds.indices.random(Random)
        val adSlot = AdSlot.Builder()
            .setCodeId(codeIds[index])
            .setImageAcceptedSize(rvSee.width, 0)
            .setAdCount(1)
            .build()
        adNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                "onError: $code  $message"
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                mustSeeAdapter?.setTTAds(ads)
                // Only the first loaded ad is rendered, which matches the single ad requested by
                // setAdCount(1).
                renderAd(ads[0])
            }
        })
    }

    /**
     * Builds a fresh BaiduNativeManager each time. It sends the user's sex from preferenceStore
     * ("USER_SEX", default "0") as a request extra.
     */
    private fun loadBaiduAd() {
        baiduManager = BaiduNativeManager(requireContext(), AdHelper.getBaiduAdId(requireContext(), "Featured"))
        val parameters = RequestParameters.Builder()
            .downloadAppConfirmPolicy(1)
            .addExtra("sex", preferenceStore!!.get("USER_SEX", "0") as String)
            .build()
        baiduManager!!.loadContentAd(parameters, object : BaiduNativeManager.FeedAdListener {
            override fun onNativeFail(errorCode: NativeErrorCode) {
                "onNativeFail reason:NNN" + errorCode.name + "," + errorCode.ordinal
                // 百度广告失败时改用穿山甲广告
                loadFeedAd()
            }

            override fun onNativeLoad(nativeResponses: List<NativeResponse>) {
                "onNativeLoad: AAAAA${nativeResponses.size}"
                // Unlike the TT path, no notifyDataSetChanged follows here; the adapter gets the
                // responses exactly as loaded.
                mustSeeAdapter?.setBaiduAds(nativeResponses)
            }

            override fun onLpClosed() {
            }

            override fun onVideoDownloadFailed() {
            }

            override fun onVideoDownloadSuccess() {
            }
        })
    }

    /**
     * Builds both section headings, then sets up the must-see list, the carousel and the hot grid,
     * in that order.
     */
    override fun initViews() {
        /*全网热榜处理*/
        val tv_hot = requireView().findViewById<TextView>(R.id.tv_hot)
        // Each heading is two phrases, the first black and the second orange, both bold and 1.2
        // times the normal size.
        val tvHotWord = SpannableStringBuilder()
        SpanUtils.appendSpans(tvHotWord, "全网", ForegroundColorSpan(Color.parseColor("#000000")), RelativeSizeSpan(1.2f), StyleSpan(Typeface.BOLD))
        SpanUtils.appendSpans(tvHotWord, "大热榜", ForegroundColorSpan(Color.parseColor("#FFA200")), RelativeSizeSpan(1.2f), StyleSpan(Typeface.BOLD))
        tv_hot.text = tvHotWord
        /*必看爽文处理*/
        val tv_see = requireView().findViewById<TextView>(R.id.tv_see)
        val tvSeeWord = SpannableStringBuilder()
        SpanUtils.appendSpans(tvSeeWord, "必看", ForegroundColorSpan(Color.parseColor("#000000")), RelativeSizeSpan(1.2f), StyleSpan(Typeface.BOLD))
        SpanUtils.appendSpans(tvSeeWord, "爽文", ForegroundColorSpan(Color.parseColor("#FFA200")), RelativeSizeSpan(1.2f), StyleSpan(Typeface.BOLD))
        tv_see.text = tvSeeWord
        /*热卖必看RecyclerView创建*/
        requireView().findViewById<RecyclerView>(R.id.rv_see).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_see).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                //滑动时暂停图片加载，停止后恢复
                if(newState == RecyclerView.SCROLL_STATE_IDLE) Glide.with(this@FeaturedFragment).resumeRequests() else Glide.with(this@FeaturedFragment).pauseRequests()
            }
        })
        mustSeeAdapter = MustSeeAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_see).adapter = mustSeeAdapter
        // Dismissed by the type "2" response, by any request error or when offline.
        showLoading()
        // Only mustSeeAdapter, assigned just above, has to exist before this request, because only
        // the "3" branch uses it.
        fetchBooksByType("3")

        /*全网热榜转盘RecyclerView创建*/
        manager = GalleryLayoutManager(RecyclerView.HORIZONTAL)
        manager.setItemTransformer(Transformer())
        bannerAdapter = BannerAdapter(requireActivity())
        requireView().findViewById<MyRecyclerView>(R.id.rv_banner).adapter = bannerAdapter
        // Sent only after manager and bannerAdapter are assigned, because its response calls
        // manager.attach and bannerAdapter!!; hotAdapter is set below, before the chained "2"
        // reply can arrive.
        fetchBooksByType("1")
        /*大家热捧*/
        requireView().findViewById<RecyclerView>(R.id.rv_hot).layoutManager = GridLayoutManager(activity,3)
        hotAdapter = HotAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_hot).adapter =hotAdapter
    }

    override fun initData() {
        // Registers this fragment as both the refresh and the load-more listener on the same
        // layout.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The spinner is closed at once, before the new data arrives. No loading dialog is shown
        // on this path, although the chained "2" reply still calls dismissLoading.
        refreshLayout.finishRefresh(true) //传入false表示刷新失败
        loadingMore = false
        // Reloads the paged list and the carousel; the carousel reply then requests the hot grid
        // again.
        fetchBooksByType("3")
        fetchBooksByType("1")
    }

    /**
     * Sends no request and pages through the books already held in memory.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore(true) //传入false表示加载失败
        loadingMore = true
        // 移除已显示的前14条
        for (i in 13 downTo 0){
            books.removeAt(i)
        }
        val bookList = ArrayList<BookDataBean>()
        bookList.clear()
        if (books.size<15){
            refreshLayout.setEnableLoadMore(false)
            bookList.addAll(books)
        }else{
            refreshLayout.setEnableLoadMore(true)
            for (i in 0..13){
                bookList.add(books[i])
            }
        }
        // With loadingMore true the adapter appends, so each page adds the next 14 below the
        // books already shown.
        mustSeeAdapter!!.updateBooks(bookList,loadingMore)
        mustSeeAdapter!!.notifyDataSetChanged()
    }

    override fun onDetach() {
        super.onDetach()
        // The next host gets a new fragment instead of this detached one.
        instance = null
    }

    override fun onClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_featured
    }
    /*热卖必看适配器*/
    @SuppressLint("SetTextI18n")
    inner class MustSeeAdapter: AdListAdapter<BookDataBean>(requireActivity(), R.layout.item_must_see) {
        override fun bindItem(holder: BaseViewHolder, position: Int, item:BookDataBean) {
            var iv  = holder.getView<ImageView>(R.id.iv)
            Glide.with(this@FeaturedFragment)
                .load(item.logo)
                .placeholder(R.color.yellow)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(requireActivity(),2.5f))))
                .into(iv)
            val name  = holder.getView<TextView>(R.id.name)
            name.text = item.name
            val score  = holder.getView<TextView>(R.id.score)
            score.text = item.score.toString()
            val description  = holder.getView<TextView>(R.id.description)
            // All spaces are removed from the synopsis before it is shown.
            description.text = item.info.replace(" ","")
            val author  = holder.getView<TextView>(R.id.author)
            author.text = item.author + "/著"
            val num  = holder.getView<TextView>(R.id.num)
            // Heat of 10000 or more is shown in units of 10000 with one decimal: 123456 becomes
            // 12.3456, shown as "12.3万"; 9999 stays "9999".
            num.text = if (item.heat>=10000){
                val df = DecimalFormat("0.0")
                df.format(item.heat.toDouble()/10000) + "万"
            }else{
                item.heat.toString()
            }
            val all  = holder.getView<RelativeLayout>(R.id.all)
            all.setOnClickListener {
                BookMsgActivity.startWithBook(activity!!,item)
            }
        }
        /**
         * appendItems and setItems are inherited from AdListAdapter; this method only chooses
         * between them.
         */
        fun updateBooks(books:ArrayList<BookDataBean>, loadingMore:Boolean) {
            if (loadingMore) {
                appendItems(books)
            } else {
                setItems(books)
            }
        }
    }
    /*全网热榜转盘适配器*/
    inner class BannerAdapter(val context: Context) : RecyclerView.Adapter<BannerAdapter.BannerHolder>() {
        private var books = ArrayList<BookDataBean>()
        /**
         * Keeps the caller's list reference instead of copying it, and the caller must call
         * notifyDataSetChanged afterward.
         */
        fun setBooks(books: ArrayList<BookDataBean>) {
            this.books = books
        }
        inner class BannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val cover: ImageView = itemView.findViewById(R.id.iv)
            val title: TextView = itemView.findViewById(R.id.name)
        }

        /**
         * position % books.size maps the very large position range back onto the list: with 5
         * books, position 12 shows index 2.
         */
        override fun onBindViewHolder(holder: BannerHolder, position: Int) {
            Glide.with(context)
                .load(books[position % books.size].logo)
                .placeholder(R.color.yellow)
                .into(holder.cover)
            holder.title.text = books[position % books.size].name
            holder.cover.setOnClickListener {
                BookMsgActivity.startWithBook(activity!!,books[position % books.size])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_featured, parent, false)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Each item is a quarter of the screen width, for example 270 px on a 1080 px wide
            // display.
            layoutParams.width = context.resources.displayMetrics.widthPixels / 4
            view.layoutParams = layoutParams
            return BannerHolder(view)
        }

        /**
         * Returns 0 while the list is empty, so onBindViewHolder never takes a modulo by zero;
         * otherwise the carousel can scroll almost without end.
         */
        override fun getItemCount(): Int {
            return if (books == null || books.size == 0) {
                0
            } else Int.MAX_VALUE
        }
    }
    /*大家热捧适配器*/
    inner class HotAdapter(val context: Context) : RecyclerView.Adapter<HotAdapter.HotHolder>() {
        private var books = ArrayList<BookDataBean>()
        fun setBooks(books: ArrayList<BookDataBean>) {
            this.books = books
        }
            /**
             * Caches the row's views once, so binding does not look them up again.
             */
            inner class HotHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val container: LinearLayout = itemView.findViewById(R.id.all)
            val cover: ImageView = itemView.findViewById(R.id.iv)
            val startIcon: ImageView = itemView.findViewById(R.id.start)
            val rankView: TextView = itemView.findViewById(R.id.rank)
            val nameView: TextView = itemView.findViewById(R.id.name)
            val numView: TextView = itemView.findViewById(R.id.num)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: HotHolder, position: Int) {
            val book = books[position]
            Glide.with(this@FeaturedFragment)
                .load(book.logo)
                .placeholder(R.color.yellow)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(requireActivity(),2.5f))))
                .into(holder.cover)
            // Reset to visible on every bind, because a recycled holder last used for a row past
            // the third would still have the icon hidden.
            holder.startIcon.visibility = View.VISIBLE
            // Positions 0 to 2 get rank text "1" to "3"; any later position hides the start icon.
            when (position) {
                0 -> holder.rankView.text = "1"
                1 -> holder.rankView.text = "2"
                2 -> holder.rankView.text = "3"
                else -> holder.startIcon.visibility = View.GONE
            }
            holder.nameView.text = book.name
            // Uses the same scaling as the must-see rows: heat of 10000 or more is divided by
            // 10000 and shown with one decimal and "万".
            holder.numView.text = if (book.heat>=10000){
                val df = DecimalFormat("0.0")
                df.format(book.heat.toDouble()/10000) + "万"
            }else{
                book.heat.toString()
            }
            holder.container.setOnClickListener {
                BookMsgActivity.startWithBook(activity!!,book)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_hot, parent, false)
            return HotHolder(view)
        }

        override fun getItemCount(): Int {
            return books.size
        }
    }
}
