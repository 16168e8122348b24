/*
 * Shows a category browser: a left list of category tags fetched from the server, three
 * single-choice filter grids (status, word count, condition), three "hottest" book views and a
 * ranked list of the remaining books. onResume calls loadTags while the category list is empty;
 * loadTags fills the category adapter, sets the header text for the first category and calls
 * loadBooks. loadBooks posts the selected tags and grid choices, then splits the result into the
 * first three books for the hottest views and the rest for the ranked list. Picking a category
 * resets the filters and reloads; grid clicks and pull-to-refresh reload only once categories
 * exist. The lateinit views and adapters set in initViews must exist before bindListeners,
 * onResume or any load touches them.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.activity.BookMsgActivity
import com.bridalia.honeypomelo.adapter.base.FlowLayoutManager
import com.bridalia.honeypomelo.adapter.base.XLinearLayoutManager
import com.bridalia.honeypomelo.bean.BookDataBean
import com.bridalia.honeypomelo.bean.CategoryLeftLabelBean
import com.bridalia.honeypomelo.bean.GridItemBean
import com.bridalia.honeypomelo.bean.SortBookBean
import com.bridalia.honeypomelo.view.RankBookView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import java.util.ArrayList
import java.util.HashMap

/**
 * 分类--fragment
 */

class SortFragment : BaseListFragment() {
    /**
     * Holds the most recently parsed book response; it is replaced on every successful loadBooks
     * reply.
     */
    private var sortBean: SortBookBean? = null
    protected lateinit var progressBar: ImageView
    private lateinit var scrollView: NestedScrollView
    private lateinit var sortList: RecyclerView
    private lateinit var sortGridStatus: RecyclerView
    private lateinit var sortGridWordCount: RecyclerView
    private lateinit var sortGridCondition: RecyclerView
    private lateinit var sortBookList: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var ranked13Text: TextView
    private lateinit var hottestBook1: RankBookView
    private lateinit var hottestBook2: RankBookView
    private lateinit var hottestBook3: RankBookView
    private lateinit var sortAdapter: CategoryAdapter
    private lateinit var statusAdapter: GridAdapter
    private lateinit var wordCountAdapter: GridAdapter
    private lateinit var conditionAdapter: GridAdapter
    private lateinit var booksRankingAdapter: BookRankingAdapter
    private var cacheMap: HashMap<Any?, Any?>? = null
    private var bookList: List<BookDataBean>? = null

    private lateinit var statusItems: MutableList<GridItemBean>
    private lateinit var wordCountItems: MutableList<GridItemBean>
    private lateinit var conditionItems: MutableList<GridItemBean>

    /**
     * Fixed value sent both as the tag "type" in loadTags and as the "genderType" parameter in
     * loadBooks.
     */
    private val genderType: Int = 2

    override fun getLayoutId(): Int {
        return R.layout.fragment_sort_channel
    }

    override fun initViews() {
        // Every view lookup goes through getMainView(), so the layout from getLayoutId must
        // contain all these ids.
        progressBar = getMainView().findViewById(R.id.mProgressBar)
        sortList = getMainView().findViewById(R.id.sort_sortList)
        sortGridStatus = getMainView().findViewById(R.id.sort_sortGrid_status)
        sortGridCondition = getMainView().findViewById(R.id.sort_sortGrid_condition)
        sortGridWordCount = getMainView().findViewById(R.id.sort_sortGrid_count)
        sortBookList = getMainView().findViewById(R.id.sort_bookList)
        scrollView = getMainView().findViewById(R.id.ScrollView)
        smartRefreshLayout = getMainView().findViewById(R.id.refreshLayout)
        ranked13Text = getMainView().findViewById(R.id.ranked_1_3_text)
        hottestBook1 = getMainView().findViewById(R.id.hottest_book1)
        hottestBook2 = getMainView().findViewById(R.id.hottest_book2)
        hottestBook3 = getMainView().findViewById(R.id.hottest_book3)

        // Loads the state descriptions and switches to the loading state; the view only moves to
        // the success state when loadBooks gets a reply with status 1.
        getMainView().loadLayoutDescription(R.xml.frag_sort_channel_state)
        Glide.with(this).load(R.drawable.load_anim).into(progressBar)
        getMainView().setState(R.id.loading, 0, 0)

        sortList.setLayoutManager(LinearLayoutManager(context))
        sortAdapter = CategoryAdapter()
        sortList.setAdapter(sortAdapter)

        // Each filter grid uses a flow layout and its own adapter, built from a string-array
        // resource whose first entry starts selected.
        sortGridStatus.setLayoutManager(FlowLayoutManager(context, true))
        statusAdapter = GridAdapter(buildStatusItems())
        sortGridStatus.setAdapter(statusAdapter)

        sortGridWordCount.setLayoutManager(FlowLayoutManager(context, true))
        wordCountAdapter = GridAdapter(buildWordCountItems())
        sortGridWordCount.setAdapter(wordCountAdapter)

        sortGridCondition.setLayoutManager(FlowLayoutManager(context, true))
        conditionAdapter = GridAdapter(buildConditionItems())
        sortGridCondition.setAdapter(conditionAdapter)

        sortBookList.setLayoutManager(XLinearLayoutManager(context))
        booksRankingAdapter = BookRankingAdapter()
        sortBookList.setAdapter(booksRankingAdapter)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Each hottest view opens the book detail screen only if it is a RankBookView holding
            // data; views that showHottestBooks set empty do nothing when clicked.
            R.id.hottest_book1 -> if (view is RankBookView && view.getData() != null) {
                BookMsgActivity.Launcher.startWithBook(requireActivity(), view.getData()!!)
            }

            R.id.hottest_book2 -> if (view is RankBookView && view.getData() != null) {
                BookMsgActivity.Launcher.startWithBook(requireActivity(), view.getData()!!)
            }

            R.id.hottest_book3 -> if (view is RankBookView && view.getData() != null) {
                BookMsgActivity.Launcher.startWithBook(requireActivity(), view.getData()!!)
            }

            else -> {
            }
        }
    }

    override fun bindListeners() {
        // Choosing a category clears all three filter choices and the ranked list, scrolls to the
        // top, retitles the header with the clicked category's name, then requests books again.
        sortAdapter.setListener(object : CategoryAdapter.OnCategoryClickListener {
            override fun onCategoryClick(position: Int, view: View) {
                resetAdapters()
                ranked13Text.setText(
                    sortAdapter.getData()[position].name + "类全网最热前三"
                )
                loadBooks()
            }
        })

        conditionAdapter.setListener(object : GridAdapter.OnGridItemClickListener {
            // Filter clicks are ignored until categories have loaded, so no book query goes out
            // without tags.
            override fun onGridItemClick(position: Int, view: View) {
                if (sortAdapter.getItemCount() == 0) {
                    return
                }
                loadBooks()
            }
        })

        wordCountAdapter.setListener(object : GridAdapter.OnGridItemClickListener {
            override fun onGridItemClick(position: Int, view: View) {
                if (sortAdapter.getItemCount() == 0) {
                    return
                }
                loadBooks()
            }
        })

        statusAdapter.setListener(object : GridAdapter.OnGridItemClickListener {
            override fun onGridItemClick(position: Int, view: View) {
                if (sortAdapter.getItemCount() == 0) {
                    return
                }
                loadBooks()
            }
        })

        booksRankingAdapter.setListener(object : BookRankingAdapter.OnBookClickListener {
            override fun onItemClick(position: Int, bean: BookDataBean) {
                val intent: Intent =
                    Intent(this@SortFragment.getActivity(), BookMsgActivity::class.java)
                intent.putExtra("book", bean)
                this@SortFragment.startActivity(intent)
            }
        })

        // Pull-to-refresh also waits for categories; when it returns early the refresh header is
        // not finished here.
        smartRefreshLayout.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            if (sortAdapter.getItemCount() == 0) {
                return@OnRefreshListener
            }
            loadBooks()
        })

        // The adapter pages its own list locally: with 21 books held, loadMore is called, with 20
        // or fewer it is not. finishLoadMore is always called so the footer stops spinning either
        // way.
        smartRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            if (booksRankingAdapter.getAllBooks().size > 20) {
                booksRankingAdapter.loadMore()
            }
            smartRefreshLayout.finishLoadMore()
        })

        // The hottest views share the base click listener; hottest_book1 to 3 are handled in
        // onClick above.
        hottestBook1.setOnClickListener(getClickListener())
        hottestBook2.setOnClickListener(getClickListener())
        hottestBook3.setOnClickListener(getClickListener())
    }

    private fun buildConditionItems(): List<GridItemBean> {
        // Assigns the field and returns the same list; each string becomes an unselected
        // GridItemBean, and the first is then marked chosen as the default. An empty string array
        // makes get(0) throw IndexOutOfBoundsException.
        conditionItems = ArrayList<GridItemBean>()
        val strings: Array<String> =
            requireContext().getResources().getStringArray(R.array.grid_condition)
        for (s in strings) {
            conditionItems.add(GridItemBean(1, false, false, s))
        }
        conditionItems.get(0).setChoice(true)
        return conditionItems
    }

    private fun buildWordCountItems(): List<GridItemBean> {
        wordCountItems = ArrayList<GridItemBean>()
        val strings: Array<String> =
            requireContext().getResources().getStringArray(R.array.grid_wordCount)
        for (s in strings) {
            wordCountItems.add(GridItemBean(1, false, false, s))
        }
        wordCountItems.get(0).setChoice(true)
        return wordCountItems
    }

    private fun buildStatusItems(): List<GridItemBean> {
        statusItems = ArrayList<GridItemBean>()
        val strings: Array<String> =
            requireContext().getResources().getStringArray(R.array.grid_Status)
        for (s in strings) {
            statusItems.add(GridItemBean(1, false, false, s))
        }
        statusItems.get(0).setChoice(true)
        return statusItems
    }

    public fun loadTags(type: String) {//加载分类标签，即左侧导航
        // With no network the method returns silently, leaving the loading state and adapters
        // unchanged.
        if (NetworkUtils.isNetworkUnavailable(requireActivity())) {
            return
        }
        // The loading indicator is dismissed in both callbacks, so it never stays up after a reply
        // or error.
        showLoading()
        OkHttpUtils.post()
            .url("https://api.backend.example/novelsApp/mobilePlatform/selectTagsNameByType")
            .addHeader("Authorization", "Bearer " + preferenceStore!!.get("TOKEN", ""))
            .addParams("type", type)
            .build().execute(object : StringCallback() {
                override fun onResponse(response: String, id: Int) {
                    dismissLoading()
                    val bean: CategoryLeftLabelBean = GsonHolder.instance
                        .gson.fromJson(
                            response,
                            CategoryLeftLabelBean::class.java
                        )
                    // Only status 1 fills the category list; the header then uses the first
                    // category's name and books for the current selection are requested.
                    if (bean.status == 1) {
                        sortAdapter.setData(bean.data!!)
                        ranked13Text.setText(
                            sortAdapter.getData()[0].name + "类全网最热前三"
                        )
                        loadBooks()
                    }
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                    e.toString()
                    dismissLoading()
                }
            })
    }

    public fun loadBooks() {//加载小说列表
        // The same silent return as in loadTags applies; no refresh animation starts.
        if (NetworkUtils.isNetworkUnavailable(requireActivity())) {
            return
        }
        // Starts the refresh header animation, which both callbacks later finish.
        smartRefreshLayout.autoRefresh()
        val builder: PostFormBuilder = OkHttpUtils.post()
            .url("https://api.backend.example/novelsApp/mobilePlatform/selectNovelsByTagsEtc")
            .addHeader("Authorization", "Bearer " + preferenceStore!!.get("TOKEN", ""))
            .addParams("tags", sortAdapter.getSelectedTags())
            .addParams("genderType", genderType.toString())

        // Each filter is sent only when its adapter reports a selected value, so a null selection
        // omits "attri", "orderType" or "words" from the form.
        if (statusAdapter.getSelectedValue() != null) {
            builder.addParams("attri", statusAdapter.getSelectedValue())
        }
        if (conditionAdapter.getSelectedValue() != null) {
            builder.addParams("orderType", conditionAdapter.getSelectedValue())
        }
        if (wordCountAdapter.getSelectedValue() != null) {
            builder.addParams("words", wordCountAdapter.getSelectedValue())
        }
        builder.build().execute(object : StringCallback() {
            override fun onResponse(response: String, id: Int) {
                // On success the refresh header closes 200 ms later rather than immediately; on
                // error it closes at once.
                smartRefreshLayout.postDelayed(object : Runnable {
                    override fun run() {
                        smartRefreshLayout.finishRefresh()
                    }
                }, 200)
                sortBean = GsonHolder.instance.gson.fromJson(
                    response,
                    SortBookBean::class.java
                )
                // With status 1 the list is split: for 5 books, indices 0 to 2 go to the hottest
                // views and 3 to 4 to the ranked list. Other statuses leave every view as it was.
                if (sortBean!!.status == 1) {
                    bookList = takeTopThree(sortBean!!.getData())
                    showHottestBooks(takeTopThree(sortBean!!.getData()))
                    showRankingBooks(dropTopThreeItems(sortBean!!.getData()))
                    getMainView().setState(R.id.success, 0, 0)
                }
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                smartRefreshLayout.finishRefresh()
            }
        })
    }

    override fun clearCache() {
        if (cacheMap != null) {
            cacheMap!!.clear()
        }
    }

    public fun resetAdapters() {
        // Clears all three filter choices and the ranked list, then scrolls the page back to the
        // top.
        conditionAdapter.resetChoice()
        statusAdapter.resetChoice()
        wordCountAdapter.resetChoice()
        booksRankingAdapter.clear()
        scrollView.fullScroll(View.FOCUS_UP)
    }

    /**
     * Returns the items after index 2, or null if fewer than three: 5 items give indices 3 and 4,
     * exactly 3 give an empty list, 2 give null.
     */
    private fun dropTopThreeItems(list: List<BookDataBean>): List<BookDataBean>? {
        val temp = ArrayList<BookDataBean>()
        val count = list.size
        if (count >= 3) {
            for (i in 3 until count) {
                temp.add(list[i])
            }
            return temp
        }
        return null
    }

    /**
     * Returns the first three items, or null when the list has fewer than three, so the caller
     * never indexes past the end.
     */
    private fun takeTopThree(list: List<BookDataBean>): List<BookDataBean>? {
        val temp = ArrayList<BookDataBean>()
        if (list.size >= 3) {
            temp.add(list[0])
            temp.add(list[1])
            temp.add(list[2])
            return temp
        }
        return null
    }

    /**
     * A null list, meaning fewer than three results, puts all three views into their empty state
     * instead of showing partial data.
     */
    private fun showHottestBooks(list: List<BookDataBean>?) {
        if (list != null) {
            hottestBook1.setData(list[0])
            hottestBook2.setData(list[1])
            hottestBook3.setData(list[2])
        } else {
            hottestBook1.setEmpty()
            hottestBook2.setEmpty()
            hottestBook3.setEmpty()
        }
    }

    /**
     * Turns a null result into an empty list so the adapter always receives a non-null list; with
     * fewer than three results the ranked list ends up empty.
     */
    private fun showRankingBooks(list: List<BookDataBean>?) {
        var list = list
        if (list == null) list = ArrayList()
        booksRankingAdapter.setBooks(list)
    }

    override fun onResume() {
        super.onResume()
        // Tags are fetched only while the category list is empty, so returning to this fragment
        // does not refetch them once loaded.
        if (sortAdapter.getItemCount() == 0) {
            loadTags(genderType.toString())
        }
    }

    override fun onDestroyView() {
        // Clears the cache map, if present, when the view is torn down.
        super.onDestroyView()
        clearCache()
    }
}
