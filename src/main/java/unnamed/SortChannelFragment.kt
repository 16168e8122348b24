/*
 * Shows a book category browser: a category list fetched from the server on resume, three filter
 * grids (status, word count, ordering) filled from string arrays, a three-slot strip for the
 * hottest books and a ranked list of the rest. Choosing a category or filter, or pulling to
 * refresh, goes through loadBooks. loadBooks posts the selected tags and filter values, then
 * splits the reply into the top three and the remainder. All views and adapters are lateinit and
 * set in initViews, so they must exist before bindListeners or onResume use them. The main view
 * moves from the R.id.loading state to R.id.success after the first good book reply.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import java.util.ArrayList

class SortChannelFragment : BaseListFragment() {

    /**
     * Nullable, so clearCache does nothing while it is still null.
     */
    var cachedViews: HashMap<Int, View>? = null
    lateinit var statusGrid: RecyclerView
    lateinit var conditionGrid: RecyclerView
    lateinit var wordCountGrid: RecyclerView
    lateinit var sortList: RecyclerView

    lateinit var bookList: RecyclerView
    lateinit var scrollView: NestedScrollView
    lateinit var ranked13Text: TextView
    lateinit var hottestBook1: RankBookView
    lateinit var hottestBook2: RankBookView
    lateinit var hottestBook3: RankBookView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    lateinit var progressBar: ImageView
    lateinit var sortAdapter: CategoryAdapter

    lateinit var statusAdapter: GridAdapter
    lateinit var wordCountAdapter: GridAdapter
    lateinit var conditionAdapter: GridAdapter
    lateinit var booksRankingAdapter: BookRankingAdapter

    lateinit var statusItems: MutableList<GridItemBean>
    lateinit var wordCountItems: MutableList<GridItemBean>
    lateinit var conditionItems: MutableList<GridItemBean>
    /**
     * Holds the last parsed book reply; bookDataList below holds its first three books, or null
     * when fewer than three came back.
     */
    var sortBookBean: SortBookBean? = null
    var bookDataList: List<BookDataBean>? = null
    /**
     * Fixed at 1 and sent as the string "1", both as the tags request's "type" and as the books
     * request's "genderType".
     */
    private val genderType = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_sort_channel
    }

    override fun initViews() {
        progressBar = getMainView().findViewById(R.id.mProgressBar)
        sortList = getMainView().findViewById(R.id.sort_sortList)
        statusGrid = getMainView().findViewById(R.id.sort_sortGrid_status)
        conditionGrid = getMainView().findViewById(R.id.sort_sortGrid_condition)
        wordCountGrid= getMainView().findViewById(R.id.sort_sortGrid_count)
        bookList = getMainView().findViewById(R.id.sort_bookList)
        scrollView= getMainView().findViewById(R.id.ScrollView)
        smartRefreshLayout=getMainView().findViewById(R.id.refreshLayout)
        ranked13Text=getMainView().findViewById(R.id.ranked_1_3_text)
        hottestBook1= getMainView().findViewById(R.id.hottest_book1)
        hottestBook2= getMainView().findViewById(R.id.hottest_book2)
        hottestBook3= getMainView().findViewById(R.id.hottest_book3)
        // The layout description is loaded before setState, because the loading and success state
        // ids belong to it.
        getMainView().loadLayoutDescription(R.xml.frag_sort_channel_state)
        Glide.with(this)
            .load(R.drawable.load_anim)
            .into(progressBar)
        getMainView().setState(R.id.loading, 0, 0)
            sortList.layoutManager = LinearLayoutManager(context)
            sortAdapter = CategoryAdapter().also {
                sortList.adapter = it
            }
        // Every filter grid gets its own flow layout and an adapter over the list built for it;
        // each build function also assigns the matching lateinit item list.
        statusGrid.layoutManager = FlowLayoutManager(context,true)
        statusAdapter= GridAdapter(buildStatusItems()).also {
            statusGrid.adapter = it
        }
        wordCountGrid.layoutManager = FlowLayoutManager(context,true)
        wordCountAdapter= GridAdapter(buildWordCountItems()).also {
            wordCountGrid.adapter = it
        }
        conditionGrid.layoutManager = FlowLayoutManager(context,true)
        conditionAdapter= GridAdapter(buildConditionItems()).also {
            conditionGrid.adapter = it
        }
            bookList.layoutManager = XLinearLayoutManager(context)
            booksRankingAdapter = BookRankingAdapter().also {
                bookList.adapter = it
            }
        }


    /**
     * Makes one unchosen GridItemBean per entry of R.array.grid_Status, then marks the first as
     * chosen so a default filter is active. For example, three entries give [chosen, unchosen,
     * unchosen]. The array must not be empty, since index 0 is read.
     */
    private fun buildStatusItems(): MutableList<GridItemBean> {
        statusItems = mutableListOf()
       val lis =  requireContext().resources.getStringArray(R.array.grid_Status)
            lis.forEach {
                statusItems.add(
                    GridItemBean(
                        1, false, false,
                        it
                    )
                )
            }
                statusItems[0]?.apply {
                    isChoice = true
                }
                    return statusItems
                }
    /**
     * Same pattern for R.array.grid_wordCount: the first entry becomes the default choice, so the
     * array needs at least one entry.
     */
    private fun buildWordCountItems(): MutableList<GridItemBean> {
        wordCountItems = mutableListOf()
        val lis =  requireContext().resources.getStringArray(R.array.grid_wordCount)
        lis.forEach {
            wordCountItems.add(
                GridItemBean(
                    1, false, false,
                    it
                )
            )
        }
        wordCountItems[0].apply {
            isChoice = true
        }
        return wordCountItems
    }


    /**
     * Same pattern for R.array.grid_condition; its selection is later sent as "orderType".
     */
    private fun buildConditionItems(): MutableList<GridItemBean> {
        conditionItems = mutableListOf()
        val lis =  requireContext().resources.getStringArray(R.array.grid_condition)
        lis.forEach {
            conditionItems.add(
                GridItemBean(
                    1, false, false,
                    it
                )
            )
        }
                conditionItems[0].apply {
                    isChoice = true
                }
            return conditionItems
                }


    /**
     * Wires every user action to loadBooks. A category click also clears the filters and list, and
     * renames the header after the category plus a fixed suffix. Filter clicks and pull-to-refresh
     * return early while the category list is empty, because loadBooks reads the selected tags
     * from sortAdapter.
     */
    override fun bindListeners() {
        sortAdapter.setListener(object : CategoryAdapter.OnCategoryClickListener {
                override fun onCategoryClick(position: Int, view: View?) {
                    resetAdapters()
                    ranked13Text.text =sortAdapter.getData()[position].name + "类全网最热前三"
                    loadBooks()
                }
            })
                conditionAdapter.setListener(object :GridAdapter.OnGridItemClickListener{
                    override fun onGridItemClick(position: Int, view: View?) {
                        if (sortAdapter.itemCount ==0)
                            return

                        loadBooks()
                }

                })
                wordCountAdapter.setListener(object :GridAdapter.OnGridItemClickListener{
                    override fun onGridItemClick(position: Int, view: View?) {
                        if (sortAdapter.itemCount ==0)
                            return
                    loadBooks()
                }

            })
                statusAdapter.setListener(object :GridAdapter.OnGridItemClickListener{
                    override fun onGridItemClick(position: Int, view: View?) {
                        if (sortAdapter.itemCount ==0)
                            return
                    loadBooks()
                }

            })
                booksRankingAdapter.setListener(object : BookRankingAdapter.OnBookClickListener{
                    override fun onItemClick(position: Int, book: BookDataBean) {
                            val intent = Intent(activity,BookMsgActivity::class.java)
                            intent.putExtra("book",book)
                            startActivity(intent)

                    }

            })
        smartRefreshLayout.setOnRefreshListener (object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                if (sortAdapter.itemCount ==0)
                    return
                loadBooks()
            }

        })
            smartRefreshLayout.setOnLoadMoreListener (object :OnLoadMoreListener{
                override fun onLoadMore(it: RefreshLayout) {
                    // The adapter's loadMore runs only when it holds more than 20 books; with
                    // exactly 20 nothing is added. finishLoadMore is called either way, so the
                    // indicator always stops.
                    if (booksRankingAdapter.getAllBooks().size > 20) {
                        booksRankingAdapter.loadMore()
                    }
                    smartRefreshLayout.finishLoadMore()

                }

            })

        // All three slots share one listener; onClick tells them apart by view id.
        hottestBook1.setOnClickListener(getClickListener())
        hottestBook2.setOnClickListener(getClickListener())
        hottestBook3.setOnClickListener(getClickListener())
    }

    /**
     * Clears every filter choice and the ranked list, then scrolls to the top so the new
     * category's header and top three are visible.
     */
    private fun resetAdapters() {
        conditionAdapter.resetChoice()
        statusAdapter.resetChoice()
        wordCountAdapter.resetChoice()
        booksRankingAdapter.clear()
        scrollView.fullScroll(View.FOCUS_UP)
    }

    override fun clearCache() {
        cachedViews?.clear()
    }

    /**
     * Tags are fetched only while the category list is empty. Coming back to the fragment keeps
     * the current categories. A failed fetch, or a reply whose status is not 1, is retried on the
     * next resume.
     */
    override fun onResume() {
        super.onResume()
        if (sortAdapter.itemCount == 0){
            loadTagsByType("$genderType")
        }
    }

    /**
     * The three branches do the same thing: open the book detail only if the view is a
     * RankBookView that holds non-null data.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.hottest_book1 ->{
                if(v is RankBookView){
                   v.getData()?.let {
                       BookMsgActivity.Launcher.startWithBook(requireActivity(),it)
                   }
                }
            }
            R.id.hottest_book2 ->{
                if(v is RankBookView){
                    v.getData()?.let {
                        BookMsgActivity.Launcher.startWithBook(requireActivity(),it)
                    }
                }
            }
            R.id.hottest_book3 ->{
                if(v is RankBookView){
                    v.getData()?.let {
                        BookMsgActivity.Launcher.startWithBook(requireActivity(),it)
                    }
                }
            }

        }

    }

    /**
     * Fetches the category tags for the given type. With no network it returns at once without
     * showing the loading indicator. On status 1 it fills the category list, titles the header
     * after the first category and loads its books. On error it only hides the indicator.
     */
    private fun loadTagsByType(genderType:String) {
        val url = "https://api.example/novelsApp/mobilePlatform/selectTagsNameByType"
        requireActivity().let {
            if (NetworkUtils.isNetworkUnavailable(it))
                return
            showLoading()
            OkHttpUtils.post()
                    .url(url)
                    .addHeader("Authorization", "Bearer " + preferenceStore!!.get("TOKEN", ""))
                    .addParams("type",genderType)
                    .build()
                    .execute(object : StringCallback() {
                        override fun onResponse(response: String, id: Int) {
                            // Loading is dismissed before parsing, so the indicator also goes away
                            // when the status is not 1.
                            dismissLoading()
                          val  leftBean = GsonHolder.instance.gson.fromJson(response, CategoryLeftLabelBean::class.java)
                            leftBean.let {
                                if (it.status == 1) {
                                    // Index 0 is read on the next line, so a status-1 reply is
                                    // expected to carry at least one category.
                                    sortAdapter.setData(it.data!!)
                                    ranked13Text.text = sortAdapter.getData()[0].name + "类" + "全网最热前三"
                                    loadBooks()
                                }
                            }
                        }

                        override fun onError(call: Call, e: Exception, id: Int) {
                            e.toString()
                            dismissLoading()
                        }
                    })
        }


    }
    /**
     * Builds the book query. "tags" and "genderType" are always sent. "attri", "orderType" and
     * "words" are added only when their adapter reports a non-null selection. The refresh
     * indicator serves as the spinner for this request.
     */
    private fun loadBooks() {
        val tagsMessage = "request_data: tags：" + sortAdapter.getSelectedTags().toString()
        val statusMessage ="request_data: attri："+ statusAdapter.getSelectedValue().toString()
        val genderMessage = "request_data: " + genderType

        // The network check comes before autoRefresh, so no indicator starts when offline.
        requireActivity().let {
            if (NetworkUtils.isNetworkUnavailable(it))
                return
        }
        smartRefreshLayout.autoRefresh()
        var postFormBuilder = OkHttpUtils.post()
                .url("https://api.example/novelsApp/mobilePlatform/selectNovelsByTagsEtc")
                .addHeader("Authorization", "Bearer " + preferenceStore!!.get("TOKEN", ""))

        postFormBuilder.addParams("tags", sortAdapter.getSelectedTags())
                .addParams("genderType", "$genderType")
        statusAdapter.getSelectedValue()?.let {
            val addStatusMessage = "request_data: addstatus" + it.toString()
            postFormBuilder.addParams("attri",it)
        }
        conditionAdapter.getSelectedValue()?.let {
            postFormBuilder.addParams("orderType", it)
        }
        wordCountAdapter.getSelectedValue()?.let {
            postFormBuilder.addParams("words",it)
        }
        postFormBuilder.build().execute(object :StringCallback(){
            override fun onResponse(response: String, id: Int) {
                // On success the indicator closes 200 ms later; on error it closes at once.
                smartRefreshLayout.postDelayed(object :Runnable{
                    override fun run() {
                        smartRefreshLayout.finishRefresh()
                    }

                },200)
                val responseMessage = "onResponse: $response"
                sortBookBean = GsonHolder.instance.gson.fromJson(response, SortBookBean::class.java)
                sortBookBean!!.let {
                    if (it.status == 1) {
                        val sizeMessage = "onResponse: ${it.data.size}"

                        // Example: 10 books fill the top slots with indices 0 to 2, and the ranked
                        // list gets the other 7. With exactly 3 books, the ranked list gets an
                        // empty list. With 2 books both helpers return null, so the slots are
                        // emptied and setRankingBooks gets an empty list.
                        bookDataList = takeTopThree(it.data)
                        showHottestBooksList(takeTopThree(it.data))
                        setRankingBooks(skipTopThreeOf(it.data))
                        // Runs only on status 1, so until then the view stays in the loading
                        // state.
                        getMainView().setState(R.id.success, 0, 0)

                    }
                }

            }

            override fun onError(call: Call, e: Exception, id: Int) {
                smartRefreshLayout.finishRefresh()
            }

        })

    }

    /**
     * Replaces null with an empty ArrayList, so the adapter always gets a list and is emptied when
     * there are no books.
     */
    fun setRankingBooks(books: List<BookDataBean>?) {
        val bookArrayList = books ?: ArrayList()
        booksRankingAdapter.setBooks(bookArrayList)
    }

    /**
     * A non-null list is read at indices 0 to 2. takeTopThree returns either exactly three books
     * or null, and null empties all three slots.
     */
    private fun showHottestBooksList(books:List<BookDataBean>?) {
        books?.let {
            hottestBook1.setData(it.get(0))
            hottestBook2.setData(it.get(1))
            hottestBook3.setData(it.get(2))
        }?: let {
           hottestBook1.setEmpty()
            hottestBook2.setEmpty()
            hottestBook3.setEmpty()
        }
    }

    // Books after the top three, or null when there are fewer than three
    private fun skipTopThreeOf(bookDataBean: List<BookDataBean>): List<BookDataBean>? {
        val books = ArrayList<BookDataBean>()
        // With exactly three books the loop does not run, and an empty list is returned rather
        // than null.
        if (bookDataBean.size >= 3){
            for (i in 3 until bookDataBean.size){
                books.add(bookDataBean[i])
            }
            return books
        }
        return null
    }

    // The first three books, or null when there are fewer than three
    private fun takeTopThree(bookDataBean: List<BookDataBean>):List<BookDataBean>?{
        val books = mutableListOf<BookDataBean>()
        if (bookDataBean.size >= 3) {
            books.add(bookDataBean[0])
            books.add(bookDataBean[1])
            books.add(bookDataBean[2])
            return books
        }
        return null

    }




    /**
     * The view cache is cleared after the base class tears down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
