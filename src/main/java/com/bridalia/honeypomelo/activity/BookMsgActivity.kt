/*
 * Shows one book's detail screen. Launcher opens it with either a full book object or only a novel
 * id; with only an id, initView first fetches the book and then renders it. showBookDetails fills
 * the header views and cover, builds the two-tab pager, wires chapter clicks and finally requests
 * the chapter list. That chapter response fills the pager adapter's list and summary. bookData and
 * chapterList are shared by the click handlers, which open ReadActivity, record reading history or
 * add the book to the bookshelf.
 */
package com.bridalia.honeypomelo.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import com.bridalia.honeypomelo.bean.BaseBean
import com.bridalia.honeypomelo.bean.BookChapterListBean
import com.bridalia.honeypomelo.bean.BookDataBean
import com.bridalia.honeypomelo.bean.BookMsgBean

import unnamed.BookMsgPagerAdapter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.GsonHolder
import com.bumptech.glide.Glide
import unnamed.BookDetailApi
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.RoundedCornersTransform
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.TipDialog

class BookMsgActivity : BaseAty() {

    lateinit var tabLayout: TabLayout
    lateinit var viewPager2: ViewPager2
    private var itemClickListener: BookMsgPagerAdapter.OnItemClickListener? = null
    /**
     * Created only inside showBookDetails, so the chapter-list callback that writes into it must
     * run after showBookDetails has built it.
     */
    private lateinit var bookMsgViewPagerAdapter: BookMsgPagerAdapter
    /**
     * Stays null until the chapter request succeeds; chapter clicks read chapter ids from it by
     * pager position.
     */
    private var chapterList: BookChapterListBean?=null
    val bookRepository=BookDetailApi()
    /**
     * Set either from the launch extra or from the detail response; until then the bookshelf and
     * start-reading clicks do nothing.
     */
    private var bookData: BookDataBean?=null

    private val TAG:String="BookMsgActivity"
    /**
     * Indexed by pager position in the TabLayoutMediator strategy, so position 0 is the detail tab
     * and 1 the chapter tab.
     */
    private val tabTitles = arrayListOf("详情", "目录")

    /**
     * The extra keys "book" and "novelId" must match the keys initView reads back; passing a book
     * skips the network detail request.
     */
    companion object Launcher{
        fun startWithBook(context: Context, book: BookDataBean) {
            val intent:Intent=Intent(context,BookMsgActivity::class.java)
            intent.putExtra("book",book)
            context.startActivity(intent)
        }

        fun startWithNovelId(context: Context, novelId: String) {
            val intent = Intent(context, BookMsgActivity::class.java)
            intent.putExtra("novelId", novelId)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(true)
            .statusBarColor(R.color.gray8DA2A3)
            .statusBarDarkFont(true) // 设置状态栏文字为深色
            .navigationBarColor(R.color.black33)
            .init()

        bookData = intent.getParcelableExtra("book")


        // With no parcelable book, the screen stays empty until loadBookDetail's success callback
        // calls showBookDetails.
        if(bookData==null){
            val novelId=intent.getStringExtra("novelId")
            loadBookDetail(novelId!!)
        }
        else{
            showBookDetails()
        }

    }
    /**
     * Sends the current book id with the given chapter id to the history endpoint; the empty
     * callback block means no success or error handler is set for it.
     */
    fun saveReadingProgress(chapterId:String){
        bookRepository.addBookHistory(this,bookData?.getId().toString(),chapterId){}
    }

    override fun initData() {
        // All three views route to this activity's onClick, which dispatches on the view id.
        findViewById<TextView>(R.id.start_reading).setOnClickListener(this)//开始阅读
        findViewById<TextView>(R.id.add_bookshelf).setOnClickListener(this)//加入书架
        findViewById<ImageView>(R.id.return_left).setOnClickListener(this)//返回
    }

    override fun getLayoutId():Int{
        return R.layout.activity_bookmsg
    }

    fun addToBookshelf(id:String){
        //判读是否登录
        // The bookshelf is only written for a logged-in user. Anyone else is sent to
        // SmsLogActivity and nothing is added.
        if(preferenceStore!!.get("LOGIN_STATUS",false) as Boolean){
            // The trailing block sets the success and error callbacks on the request; each
            // callback first calls dismissLoading.
            bookRepository.addFavoriteBooks(this,id){
                setSuccessCallback {
                    dismissLoading()
                    val bean = GsonHolder.instance.gson.fromJson(it, BaseBean::class.java)
                    // Status 1 shows the fixed success text; any other status shows the server's
                    // message with the error icon.
                    if(bean.status == 1){
                        val tipDialog = TipDialog(this@BookMsgActivity)
                        tipDialog.showTip("加入书架成功", R.mipmap.iv_success)
                        tipDialog.cancel()
                    }
                    else{
                        val tipDialog = TipDialog(this@BookMsgActivity)
                        tipDialog.showTip(bean.message.toString(), R.mipmap.iv_error)
                        tipDialog.cancel()
                    }
                }
                setErrorCallback {
                    dismissLoading()
                    val tipDialog = TipDialog(this@BookMsgActivity)
                    tipDialog.showTip("加入书架失败", R.mipmap.iv_error)
                    tipDialog.cancel()
                }
            }
        }
        else{
            startActivity(Intent(this,SmsLogActivity::class.java))
        }
    }

    private fun loadBookDetail(novelId:String){
        bookRepository.selectNovelsDetails(this,novelId){
            setSuccessCallback {
                dismissLoading()
                val bookMsgBean = GsonHolder.instance.gson.fromJson(it, BookMsgBean::class.java)
                // isDestroyed stops a late response from rendering into a screen that has already
                // closed.
                if (bookMsgBean.status == 1 && !isDestroyed) {
                    // The screen is filled only when the status is 1 and it is still open. On any
                    // other status or on error, the views stay empty and no chapter request is made.
                    bookData=bookMsgBean.data
                    showBookDetails()
                }

            }
            setErrorCallback {
                dismissLoading()
            }
        }
    }

    private fun loadChapterList(novelId:String){
        bookRepository.selectNovelsChapter(this,novelId) {

            setSuccessCallback {
                dismissLoading()
                // A missing or non-1 status leaves the adapter without chapters and without a
                // summary.
                chapterList = GsonHolder.instance.gson.fromJson(it, BookChapterListBean::class.java)
                if (chapterList != null&&chapterList!!.status==1) {
                    bookMsgViewPagerAdapter.setChapterList(chapterList?.data)
                    // 整合状态和章节数
                    val status = when (bookData?.attri) {
                        1 -> "完结"
                        2 -> "连载"
                        else -> ""
                    }
                    // For example, attri 1 with 120 chapters gives "完结 共120章"; an attri other than
                    // 1 or 2 leaves an empty status, so the text starts with a space.
                    bookMsgViewPagerAdapter.setChapterSummary("$status 共${chapterList?.data?.size}章")
                }

            }
            setErrorCallback {
                dismissLoading()
                val tipDialog = TipDialog(this@BookMsgActivity)
                tipDialog.showTip(it, R.mipmap.iv_error)
                tipDialog.cancel()
            }

        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.return_left-> finish()
            R.id.add_bookshelf ->{
                // Before the book is known, bookData is null and the click is ignored.
                bookData?.let { addToBookshelf(it.id.toString()) }

            }
            R.id.start_reading->{
                if(bookData!=null)
                    startReading()
            }

        }
    }

    @SuppressLint("SetTextI18n")
    private fun showBookDetails(){

        // Score stars are drawn only when book data exists.
        bookData?.let { showScoreStars(it.score) }
        ////显示作者
        findViewById<TextView>(R.id.book_author).setText("${bookData?.author}/著")
        ///显示书名
        findViewById<TextView>(R.id.book_name).setText(bookData?.name.toString())
        ///显示阅读人数

        findViewById<TextView>(R.id.book_reader).setText(bookData?.readNumber.toString())
        ////显示状态 word
        val status = when (bookData?.attri) {
            1 -> "完结"
            2 -> "连载"
            else -> ""
        }
        // The line joins status, tag names and the word count divided by 10000, so it reads as
        // status.tags.N万字.
        findViewById<TextView>(R.id.book_status).setText("$status.${bookData?.tagsName}.${bookData?.words?.div(
            10000)}万字")

        ///加载封面
        val options = RequestOptions.bitmapTransform(RoundedCorners(6)).transform(
            CenterCrop(),
            RoundedCornersTransform(this@BookMsgActivity, 10f, 10f, 10f, 10f)
        ).skipMemoryCache(true).useAnimationPool(false)
        options.diskCacheStrategy(DiskCacheStrategy.DATA)
        // The same drawable serves as both placeholder and error image, so a missing or failing
        // logo still shows the default cover shape.
        Glide.with(this).load(bookData?.logo)
            .apply(options).error(R.drawable.shape_sort_booklist_item_img)
                .placeholder(R.drawable.shape_sort_booklist_item_img)
                .into(findViewById(R.id.book_img) as ImageView)

        //详细信息viewpager2
        tabLayout = findViewById(R.id.bookmsg_tabLayout)
        viewPager2 = findViewById(R.id.bookmsg_viewPager)
        // The detail tab is seeded with the book's info text; the chapter list and summary are
        // added later by loadChapterList.
        bookMsgViewPagerAdapter = BookMsgPagerAdapter(bookData?.info)///初始化详情信息

        viewPager2.adapter= bookMsgViewPagerAdapter
        TabLayoutMediator(tabLayout, viewPager2,
            TabLayoutMediator.TabConfigurationStrategy { tab, position -> tab.setText(tabTitles[position]) }).attach()
        // The bottom bar holding the start-reading and bookshelf buttons is shown on the detail
        // tab and hidden on the chapter tab.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                //目录页隐藏底部栏
                when (position) {
                    0 -> {
                        findViewById<LinearLayout>(R.id.book_bar).setVisibility(View.VISIBLE)

                    }
                    1 -> {
                        findViewById<LinearLayout>(R.id.book_bar).setVisibility(View.GONE)

                    }
                }
            }
        })

        //目录点击事件
        itemClickListener = object : BookMsgPagerAdapter.OnItemClickListener {

            override fun onItemClick(position: Int, view: View?) {
                // The clicked position indexes both the chapter list (for the saved chapter id)
                // and the reader's starting chapter, so the two stay aligned only if the adapter
                // lists chapters in the same order.
                saveReadingProgress(chapterList?.data?.get(position)?.id.toString())
                ReadActivity.start(
                    this@BookMsgActivity, bookData?.id.toString(), position)
            }
        }
        // The chapter request is sent last, after the adapter and listener exist, because its
        // success callback writes into this adapter.
        bookMsgViewPagerAdapter.setOnItemClickListener(itemClickListener)

        //显示目录
        loadChapterList(bookData?.id.toString())

    }

    /**
     * The when picks the first matching range, so boundary scores fall to the lower count: 2.0
     * gives 1 star, 4.0 gives 2 and 10.0 gives 5. Scores below 0.1 or above 10.0 give 0.
     */
    @SuppressLint("SetTextI18n")
    private fun showScoreStars(score:Double){

        //按分数区间计算星数，区间外为 0
        var starCount: Int = when (score) {
            in 0.1..2.0 ->{
                1
            }
            in 2.0..4.0->{
                2
            }

            in 4.0..6.0->{
                3
            }

            in 6.0..8.0->{
                4
            }

            in 8.0..10.0->{
                5
            }
            else -> 0
        }
        findViewById<TextView>(R.id.book_score).setText(score.toString())

        // For 0 stars the range 1..0 is empty and no view is added; otherwise each star is a new
        // 34×24 ImageView appended to book_star.
        for (i in 1..starCount) {
            val iv = ImageView(this)
            iv.setImageResource(R.mipmap.iv_star)
            iv.setPadding(5, 0, 5, 0)
            findViewById<LinearLayout>(R.id.book_star).addView(iv, 34, 24)
        }
    }
    private fun startReading(){
        // Start reading always opens the reader at chapter index 0, unlike a chapter click, which
        // passes the clicked position.
        ReadActivity.start(this,bookData?.id.toString(),0)
    }



}
