/*
 * Shows a ranked list of novels for one gender channel, which is read from the intent, by posting
 * the channel and a stored bearer token to a ranking endpoint. The first three books in the
 * response fill fixed cover and title slots at the top. The rest are kept in the activity's books
 * list and passed to BookAdapter fourteen at a time. Pull-to-refresh reloads and replaces the
 * adapter's rows. Load-more drops the page already shown from books and appends the next one, and
 * loadingMore tells updateData which of these to do. initView creates the adapter before the first
 * load, because the callbacks reach it with !!.
 */
package com.bridalia.honeypomelo.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import com.bridalia.honeypomelo.bean.BookDataBean
import com.bridalia.honeypomelo.bean.FeaturedBannerBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_rank.*
import okhttp3.Call
import unnamed.DensityUtils
import com.bumptech.glide.Glide
import unnamed.GsonHolder
import unnamed.NetworkUtils
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class RankActivity : BaseAty(), OnRefreshListener, OnLoadMoreListener {

    override fun getLayoutId() = R.layout.activity_rank
    /**
     * Sent as the genderType request parameter; only "1" is treated as the male channel when the
     * title is chosen.
     */
    private var gender = ""
    /**
     * Holds the books from the last response minus the top three; its head is the page most
     * recently handed to the adapter, and onLoadMore removes that page before taking the next.
     */
    private var books: ArrayList<BookDataBean> = arrayListOf()
    /**
     * Passed to updateData: false on the first load and on refresh so rows are replaced, and true
     * after a load-more so the next page is appended.
     */
    private var loadingMore = false

    override fun initView() {
        // gender stays "" when there is no intent or extra. Any value other than "1" gets the
        // female ranking title.
        if (intent != null) gender = intent.getStringExtra("gender") ?: gender
        tv_title.text = if (gender == "1") "男频排行榜" else "女频排行榜"
        rv_novels.layoutManager = LinearLayoutManager(this)
        // Pause image loading while the list is scrolling
        rv_novels.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Glide requests for this activity are paused while the list is dragged or settling
            // and resumed once it stops.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(this@RankActivity).resumeRequests()
                } else {
                    Glide.with(this@RankActivity).pauseRequests()
                }
            }
        })
        // The adapter is created before loadData runs because the response callback and onLoadMore
        // both dereference it with !!.
        adapter = BookAdapter(this@RankActivity)
        rv_novels.adapter = adapter

        // The indicator is dismissed by the no-network branch, by onResponse or by onError in
        // loadData.
        showLoading()
        loadData()
    }

    private var adapter: BookAdapter? = null

    override fun initData() {
        ll_back.setOnClickListener(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh indicator closes at once, not when the response arrives; resetting
        // loadingMore makes the reload replace the adapter's rows rather than append to them.
        refreshLayout.finishRefresh(true)
        loadingMore = false
        loadData()
    }

    private fun loadData() {
        // With no network, no request is sent and the first load's indicator is dismissed.
        if (NetworkUtils.isNetworkUnavailable(this@RankActivity)) {
            dismissLoading()
            return
        }
        OkHttpUtils.post()
                .url("https://api.example/novelsApp/mobilePlatform/selectNovelsByTagsEtc")
                .addHeader("Authorization", "Bearer ${preferenceStore!!.get("TOKEN", "")}")
                .addParams("genderType", gender)
                .build()
                .execute(object : StringCallback() {
                    override fun onResponse(response: String, id: Int) {
                        dismissLoading()
                        val baseBean: FeaturedBannerBean = GsonHolder.instance.gson.fromJson(response, FeaturedBannerBean::class.java)
                        // The response is used only when status is 1, data is present and the
                        // screen is still open. Otherwise the current list stays as it is.
                        if (baseBean.status == 1 && baseBean.data != null && !isDestroyed) {
                            // The first three books are shown at the top, the rest go into the list
                            if (baseBean.data!!.size > 2) {
                                // Each top slot gets the same rounded-corner transform of 2.5dp
                                // converted to pixels, and shows the yellow colour if loading
                                // fails.
                                Glide.with(this@RankActivity)
                                        .load(baseBean.data!![0].logo)
                                        .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(this@RankActivity, 2.5f))))
                                        .error(R.color.yellow)
                                        .into(iv_bookOne)
                                Glide.with(this@RankActivity)
                                        .load(baseBean.data!![1].logo)
                                        .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(this@RankActivity, 2.5f))))
                                        .error(R.color.yellow)
                                        .into(iv_bookTwo)
                                Glide.with(this@RankActivity)
                                        .load(baseBean.data!![2].logo)
                                        .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(this@RankActivity, 2.5f))))
                                        .error(R.color.yellow)
                                        .into(iv_bookThree)
                                tv_bookOne.text = baseBean.data!![0].name
                                tv_bookTwo.text = baseBean.data!![1].name
                                tv_bookThree.text = baseBean.data!![2].name
                                // The ids are read now and captured by the listeners below, so
                                // each reload replaces what the three top covers open.
                                val bookId1 = baseBean.data!![0].id.toString()
                                val bookId2 = baseBean.data!![1].id.toString()
                                val bookId3 = baseBean.data!![2].id.toString()
                                iv_bookOne.setOnClickListener {
                                    BookMsgActivity.Launcher.startWithNovelId(this@RankActivity, bookId1)
                                }
                                iv_bookTwo.setOnClickListener {
                                    BookMsgActivity.Launcher.startWithNovelId(this@RankActivity, bookId2)
                                }
                                iv_bookThree.setOnClickListener {
                                    BookMsgActivity.Launcher.startWithNovelId(this@RankActivity, bookId3)
                                }

                                // With exactly three books, only the top slots change and the
                                // adapter keeps its old rows.
                                if (baseBean.data!!.size > 3) {
                                    // clear empties the previous list object before books is
                                    // pointed at the response's own list, which the removals below
                                    // then change.
                                    books.clear()
                                    books = baseBean.data!!
                                    // Removing from the highest index down keeps the lower indices
                                    // in place; removing index 0 first would shift the other two
                                    // books and delete the wrong ones.
                                    books.removeAt(2)
                                    books.removeAt(1)
                                    books.removeAt(0)
                                    // Show at most 14 books per page
                                    val list: ArrayList<BookDataBean> = arrayListOf()
                                    list.clear()
                                    // Example: 20 books returned leave 17 here; 17 is not below
                                    // 15, so load-more is enabled and indices 0 to 13 go to the
                                    // adapter. Fifteen books also take the else branch and leave
                                    // one book for the next page.
                                    if (books.size < 15) {
                                        refreshLayout.setEnableLoadMore(false)
                                        list.addAll(books)
                                    } else {
                                        refreshLayout.setEnableLoadMore(true)
                                        var i = 0
                                        while (i <= 13) {
                                            list.add(books[i])
                                            i++
                                        }
                                    }
                                    adapter!!.updateData(list, loadingMore)
                                    adapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        e.toString()
                        dismissLoading()
                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore(true)
        loadingMore = true
        // Drop the page that is already shown; a first load that failed or fit one page left fewer
        for (i in minOf(13, books.size - 1) downTo 0) {
            books.removeAt(i)
        }
        val list: ArrayList<BookDataBean> = arrayListOf()
        list.clear()
        // Same threshold as loadData: if fewer than 15 remain, all are appended and load-more is
        // switched off; otherwise the next 14 are appended.
        if (books.size < 15) {
            refreshLayout.setEnableLoadMore(false)
            list.addAll(books)
        } else {
            refreshLayout.setEnableLoadMore(true)
            for (i in 0..13) {
                list.add(books[i])
            }
        }
        // loadingMore is true here, so updateData appends to the rows already shown, and the whole
        // list is then redrawn.
        adapter!!.updateData(list, loadingMore)
        adapter!!.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        // Only the back button is handled; any other click routed here does nothing.
        if (v.id == R.id.ll_back) finish()
    }

    inner class BookAdapter(private val context: Context) : RecyclerView.Adapter<BookAdapter.BookViewHolder>() {
        /**
         * Inside this inner class, this field shadows the activity's books, so books in the
         * adapter always means the rows currently displayed.
         */
        private var books: ArrayList<BookDataBean> = arrayListOf()

        /**
         * Appending adds to the adapter's own list, while replacing adopts the caller's list
         * object itself; either way the caller must notify the RecyclerView afterwards.
         */
        fun updateData(arrayList: ArrayList<BookDataBean>, loadMore: Boolean) {
            if (loadMore) {
                books.addAll(arrayList)
            } else {
                books = arrayList
            }
        }

        override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
            val book = books[position]
            Glide.with(this@RankActivity)
                    .load(book.logo)
                    .error(R.color.yellow)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(this@RankActivity, 2.5f))))
                    .into(holder.cover)
            holder.nameView.text = book.name
            // Heat of 10000 or more is shown in units of ten thousand with one decimal: 12345
            // becomes 1.2345 and is formatted as "1.2". Smaller values such as 9999 are printed as
            // they are.
            holder.numView.text = if (book.heat >= 10000) DecimalFormat("0.0").format(book.heat.toDouble() / 10000) + "万热度" else "${book.heat}热度"
            holder.descView.text = book.info
            holder.authorView.text = "${book.author}"
            // attri 1 selects the completed label; any other value selects the serializing label.
            holder.statusView.text = if (book.attri == 1) " · 完结 · " else " · 连载 · "
            // Word counts of 10000 or more are divided by 10000 and shown with the ten-thousand
            // unit; smaller counts are shown as plain numbers.
            holder.wordsView.text = if (book.words >= 10000)
                "${book.words / 10000}万字" else "${book.words}字"
            // The listener is set again on every bind, so a recycled row opens the book now bound
            // to it and not the one it showed earlier.
            holder.allLayout.setOnClickListener {
                BookMsgActivity.Launcher.startWithBook(this@RankActivity, book)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            return BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rank_book, parent, false))
        }

        override fun getItemCount() = books.size

        /**
         * Each child view is looked up once when the row is created, so binding only sets values.
         */
        inner class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val allLayout: RelativeLayout = itemView.findViewById(R.id.all)
            val cover: ImageView = itemView.findViewById(R.id.iv)
            val nameView: TextView = itemView.findViewById(R.id.name)
            val numView: TextView = itemView.findViewById(R.id.num)
            val descView: TextView = itemView.findViewById(R.id.description)
            val authorView: TextView = itemView.findViewById(R.id.author)
            val statusView: TextView = itemView.findViewById(R.id.status)
            val wordsView: TextView = itemView.findViewById(R.id.words)
        }
    }
}
