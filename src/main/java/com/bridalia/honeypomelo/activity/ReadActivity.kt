/*
 * Ties a PageLoader, which lays out and draws the pages, to ReaderApi calls and two ad paths. The
 * calls run in a fixed chain: initData fetches the book details, then the chapter list, then calls
 * skipToChapter on the loader. The loader answers through its listener. A chapter change comes
 * back to openChapter, which downloads missing text and saves the bookmark and history. Page turns
 * increment pageTurns, and every AD_PAGE_INTERVAL-th turn shows the page-flip ad. The fields book
 * and chapterPos are shared between these callbacks. onDestroy clears the pending downloads and
 * the ads.
 */
package com.bridalia.honeypomelo.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.mobad.feeds.BaiduNativeManager
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import com.bridalia.honeypomelo.bean.BookChapterListBean
import com.bridalia.honeypomelo.bean.BookDataBean
import com.bridalia.honeypomelo.bean.BookMsgBean
import com.bridalia.honeypomelo.view.BaiduAdPageFlip
import com.bridalia.honeypomelo.view.SideSlipADView
import com.bridalia.honeypomelo.view.read.PageLoader
import com.bridalia.honeypomelo.view.read.PageView
import com.bytedance.sdk.openadsdk.TTAdDislike
import io.reactivex.disposables.CompositeDisposable
import unnamed.AdConfig
import unnamed.AdHelper
import unnamed.AdPlatform
import unnamed.CsjAdController
import unnamed.GsonHolder
import unnamed.ReaderApi
import unnamed.ReadSettingDialog
import unnamed.TipDialog

/**
 * The reader: loads the book and its chapter list, opens the chosen chapter, downloads chapter
 * texts as they are reached, saves bookmark and history per chapter, and shows the reading ads
 * (a banner below the page and a page-flip ad every few pages).
 */
class ReadActivity : BaseAty() {
    companion object {
        /**
         * With 5, the ad shows on the 5th, 10th and 15th page turn. Only turns inside a chapter
         * count, since a chapter change goes through onChapterChange and not onPageChange.
         */
        private const val AD_PAGE_INTERVAL = 5

        /**
         * The extra keys must match the ones read in initView and initData.
         */
        fun start(context: Context, bookId: String, chapterPos: Int) {
            val intent = Intent(context, ReadActivity::class.java)
            intent.putExtra("novelId", bookId)
            intent.putExtra("ChapterPos", chapterPos)
            context.startActivity(intent)
        }
    }

    private val readerApi = ReaderApi()
    private val disposable = CompositeDisposable()
    private lateinit var pageLoader: PageLoader
    private lateinit var adController: CsjAdController
    private lateinit var sideSlipADView: SideSlipADView
    private var baiduPageFlip: BaiduAdPageFlip? = null
    /**
     * Stays null until the details request succeeds; openChapter does nothing before then.
     */
    private var book: BookDataBean? = null
    /**
     * Holds the requested start chapter until the chapter list arrives, then follows the loader's
     * current chapter.
     */
    private var chapterPos = 0
    private var pageTurns = 0

    override fun getLayoutId() = R.layout.activity_read

    override fun initView() {
        // A missing extra opens chapter 0.
        chapterPos = intent.getIntExtra("ChapterPos", 0)
        val pageView = findViewById<PageView>(R.id.read_View)
        pageLoader = PageLoader(pageView)
        // The listener must be set before skipToChapter runs in loadChapterList, or the first
        // chapter would never be downloaded or bookmarked.
        pageLoader.listener = object : PageLoader.OnPageChangeListener {
            override fun onChapterChange(pos: Int) = openChapter(pos)
            override fun onPageChange(pos: Int) {
                // The pre-increment makes the first turn count as 1, so the 5th turn gives 5 % 5
                // == 0.
                if (++pageTurns % AD_PAGE_INTERVAL == 0) showPageFlipAd()
            }
        }
        pageView.setOnClickListener(this)
        sideSlipADView = findViewById(R.id.sideSlipADView)
        for (id in intArrayOf(R.id.return_left, R.id.read_dialog_word_spacing, R.id.read_dialog_turn_anim, R.id.read_dialog_textsize)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        val styles = findViewById<LinearLayout>(R.id.read_bg_view)
        // Child i selects page style i, and setPageStyle indexes a four-colour table, so the row
        // may hold at most four children.
        for (i in 0 until styles.childCount) {
            styles.getChildAt(i).setOnClickListener { pageLoader.setPageStyle(i) }
        }
    }

    override fun initData() {
        adController = CsjAdController(this)
        val banner = findViewById<FrameLayout>(R.id.ad_banner)
        // The banner is sized to the full screen width in pixels.
        adController.loadBannerAd(resources.displayMetrics.widthPixels, banner, dislike(banner))
        // A missing novelId is sent as an empty id.
        readerApi.loadBookDetails(this, intent.getStringExtra("novelId") ?: "") {
            it.setSuccessCallback { json ->
                dismissLoading()
                val bean = GsonHolder.instance.gson.fromJson(json, BookMsgBean::class.java)
                // A reply whose status is not 1, or that has no data, leaves the page empty; only
                // the loading view is dismissed.
                if (bean.status == 1 && bean.data != null) {
                    book = bean.data
                    // The same BookDataBean object goes to the loader and to loadChapterList, so
                    // the chapters stored at bookDataBeans below are what the loader reads.
                    pageLoader.collBook = bean.data
                    findViewById<TextView>(R.id.read_book_name).text = bean.data.name
                    loadChapterList(bean.data)
                }
            }
            it.setErrorCallback { dismissLoading() }
        }
    }

    private fun loadChapterList(book: BookDataBean) {
        readerApi.loadChapterList(this, book.id.toString()) {
            it.setSuccessCallback { json ->
                dismissLoading()
                val bean = GsonHolder.instance.gson.fromJson(json, BookChapterListBean::class.java)
                val chapters = bean.data
                if (bean.status == 1 && !chapters.isNullOrEmpty()) {
                    book.bookDataBeans = chapters
                    pageLoader.refreshChapterList()
                    // The start position is clamped into the list. With 30 chapters, ChapterPos 40
                    // opens chapter 29 and -3 opens 0. skipToChapter then calls back into
                    // openChapter through onChapterChange.
                    pageLoader.skipToChapter(chapterPos.coerceIn(0, chapters.size - 1))
                }
            }
            it.setErrorCallback { dismissLoading() }
        }
    }

    /** The loader has moved to chapter `pos`: fetch its text if missing, save bookmark and history. */
    private fun openChapter(pos: Int) {
        val book = book ?: return
        chapterPos = pos
        // A null content means the text is not downloaded yet, so only those chapters are fetched,
        // one at a time.
        if (book.bookDataBeans[pos].content == null) {
            readerApi.downloadChapters(this, disposable, listOf(pageLoader.chapterList[pos]), pos, pageLoader, book) { msg, icon ->
                TipDialog(this).run {
                    showTip(msg, icon)
                    cancel()
                }
            }
        }
        // Runs on every chapter change, including ones reached by paging past a chapter's end.
        readerApi.updateBookmark(this, book.id.toString(), pos) {
            it.setSuccessCallback { dismissLoading() }
            it.setErrorCallback { dismissLoading() }
        }
        readerApi.addBookHistory(this, pos, book) {}
    }

    /**
     * Picking a dislike reason empties the container, which removes the ad shown in it.
     */
    private fun dislike(container: FrameLayout) = object : TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String?) = container.removeAllViews()
        override fun onCancel() {}
        override fun onRefuse() {}
    }

    /** Shows the side-slip panel with a page-flip ad of the stored ad platform (0/1 CSJ, else Baidu). */
    private fun showPageFlipAd() {
        val adView = sideSlipADView.getAd()
        // The panel is reset and shown before the ad request, so it is visible whether or not an
        // ad arrives.
        sideSlipADView.translationX = 0f
        sideSlipADView.visibility = View.VISIBLE
        // A stored ad type of 0 or 1 uses CsjAdController; any other value uses
        // BaiduNativeManager.
        if (AdHelper.getAdType(this, 3) <= 1) {
            // The previous page-flip ad is destroyed before the next one loads.
            adController.destroyPageFlipAd()
            adController.loadPageFlipAd(adView, dislike(adView))
            return
        }
        // A config without a Page_flip entry requests with an empty place id.
        val placeId = AdConfig.getInstance().getConfig(AdPlatform.BAIDU)["Page_flip"] ?: ""
        BaiduNativeManager(this, placeId).loadContentAd(RequestParameters.Builder().downloadAppConfirmPolicy(1).build(),
            object : BaiduNativeManager.FeedAdListener {
                override fun onNativeLoad(list: MutableList<NativeResponse>) {
                    if (list.isEmpty()) return
                    // Only the first response is used, and one BaiduAdPageFlip view is reused with
                    // new data after it is first created.
                    baiduPageFlip = baiduPageFlip?.apply { setData(list[0]) } ?: BaiduAdPageFlip(this@ReadActivity, list[0])
                    // Clearing first keeps a single ad view in the panel.
                    adView.removeAllViews()
                    adView.addView(baiduPageFlip)
                    baiduPageFlip!!.render()
                }
                override fun onNativeFail(code: NativeErrorCode?) {}
                override fun onLpClosed() {}
                override fun onVideoDownloadSuccess() {}
                override fun onVideoDownloadFailed() {}
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.read_View -> {
                // Both menus take the top menu's flipped visibility, so they always show and hide
                // together.
                val menu = if (findViewById<View>(R.id.read_abl_top_menu).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                findViewById<View>(R.id.read_abl_top_menu).visibility = menu
                findViewById<View>(R.id.read_ll_bottom_menu).visibility = menu
            }
            R.id.return_left -> finish()
            // Each button opens the same dialog on the loader with its own number.
            R.id.read_dialog_word_spacing -> ReadSettingDialog(this, pageLoader, 1).show()
            R.id.read_dialog_turn_anim -> ReadSettingDialog(this, pageLoader, 2).show()
            R.id.read_dialog_textsize -> ReadSettingDialog(this, pageLoader, 3).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the pending chapter downloads so they do not outlive the screen.
        disposable.clear()
        adController.destroyAds()
    }
}
