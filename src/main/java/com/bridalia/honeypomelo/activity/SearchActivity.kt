/*
 * Search screen that fetches hot searches and the user's search history through one
 * SearchHistoryApi, shows them in two lists and routes taps to result or book screens. initData
 * attaches listeners to the adapters that initView assigns, so it needs initView to have run
 * first. The load and delete callbacks parse the raw response with Gson and act only when status
 * equals 1, while errors show a TipDialog. Typing a query and pressing the keyboard search action
 * opens results, and the search button and back key both close the screen.
 */
package com.bridalia.honeypomelo.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.adapter.base.FlowLayoutManager
import com.bridalia.honeypomelo.base.BaseAty
import com.bridalia.honeypomelo.bean.BaseBean
import com.bridalia.honeypomelo.bean.SearchHistoryBean
import com.bridalia.honeypomelo.bean.SearchHotBean
import unnamed.GsonHolder
import unnamed.SearchHistoryApi
import unnamed.SearchHotAdapter
import unnamed.SearchLikeAdapter
import unnamed.SpaceItemDecoration
import unnamed.TipDialog

/**
 * 搜索界面
 */
class SearchActivity : BaseAty() {

    private val tag = "SearchActivity"

    /**
     * Assigned only in initView; reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var searchLikeAdapter: SearchLikeAdapter
    private lateinit var searchHotAdapter: SearchHotAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }
    /**
     * Shared by the history load, hot load, history delete and hot-click report calls.
     */
    private val api: SearchHistoryApi = SearchHistoryApi()

    override fun initView() {
        findViewById<EditText>(R.id.search_editText).clearFocus()
        // Starts each setup with an empty query field.
        findViewById<EditText>(R.id.search_editText).setText("")
        //搜索历史
        findViewById<RecyclerView>(R.id.search_likeList)
            .layoutManager = FlowLayoutManager(this@SearchActivity,true)
        searchLikeAdapter = SearchLikeAdapter()
        findViewById<RecyclerView>(R.id.search_likeList)
            .adapter = searchLikeAdapter

        //热门搜索
        findViewById<RecyclerView>(R.id.search_HotSearchList)
            .layoutManager = LinearLayoutManager(this@SearchActivity)
        findViewById<RecyclerView>(R.id.search_HotSearchList)
            .addItemDecoration(SpaceItemDecoration(20))
        searchHotAdapter = SearchHotAdapter()
        findViewById<RecyclerView>(R.id.search_HotSearchList)
            .adapter = searchHotAdapter

        // Both requests start once the adapters exist; their results fill the adapters later in
        // the callbacks.
        loadHotSearch()
        loadSearchHistory()
    }

    override fun initData() {
        findViewById<TextView>(R.id.search_searchBut).setOnClickListener(this)
        findViewById<ImageView>(R.id.clear_history).setOnClickListener(this)
        findViewById<EditText>(R.id.search_editText)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener{
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the IME search action runs a search; returning false still lets the
                    // default editor handling run.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        hideKeyboard(findViewById<EditText>(R.id.search_editText))
                        searchFromInput()
                    }
                    return false
                }

            })

        findViewById<EditText>(R.id.search_editText).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear icon shows only while the field has text; INVISIBLE keeps its layout
            // space, so the row does not shift.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()){
                    findViewById<ImageView>(R.id.edit_close).visibility = View.INVISIBLE
                } else {
                    findViewById<ImageView>(R.id.edit_close).visibility = View.VISIBLE
                }
            }

        })

        searchLikeAdapter.setListener(object : SearchLikeAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, view: View) {
                // Searches with the tapped history entry's name, not with the text in the field.
                SearchResultsActivity.start(this@SearchActivity, searchLikeAdapter.dataList[position].name)
            }

        })

        searchHotAdapter.setListener(object : SearchHotAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, view: View) {
                // The click report is sent without waiting for a result, and the book screen opens
                // at once with the same novelId.
                reportHotSearchClick(searchHotAdapter.dataList[position].novelId)
                BookMsgActivity.Launcher.startWithNovelId(this@SearchActivity,searchHotAdapter.dataList[position].novelId)
            }

        })

        findViewById<ImageView>(R.id.edit_close).setOnClickListener(this)
    }

    /**
     * Hides the soft keyboard using the view's window token; flag 0 requests no special hide
     * behaviour.
     */
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
    fun clearHistory(){

        // Deletes the history on the server; the local list is cleared only after a status of 1
        // comes back.
        api.deleteSearchHistory(this@SearchActivity) {
            onError {
                dismissLoading()
                TipDialog(this@SearchActivity).apply {
                    // The template turns the error value into text, so a null error shows as
                    // "null".
                    showTip("$it", R.mipmap.iv_error)
                    cancel()
                }
            }

            onSuccess {
                dismissLoading()
                // Status 1 counts as success; any other status shows the server's message with the
                // error icon.
                var baseBean: BaseBean = GsonHolder.instance.gson
                    .fromJson(it, BaseBean::class.java)
                if (baseBean.status==1) {
                    // The clear button and headings stay visible here, unlike the empty-history
                    // case in loadSearchHistory.
                    searchLikeAdapter.clearData()
                    TipDialog(this@SearchActivity).apply {
                        showTip("${baseBean.message}", R.mipmap.iv_success)
                        cancel()
                    }
                } else {
                    TipDialog(this@SearchActivity).apply {
                        showTip("${baseBean.message}", R.mipmap.iv_error)
                        cancel()
                    }
                }
            }
        }
    }

    fun reportHotSearchClick(novelId: String) {
        // The callback block is empty, so the outcome and any error of the report are ignored.
        api.clickHotSearch(this@SearchActivity,novelId){

        }
    }

    fun searchFromInput() {
        // An empty field does nothing; otherwise the field's text is passed to
        // SearchResultsActivity as typed, without trimming.
        if ("${findViewById<EditText>(R.id.search_editText)?.text}".length>0){
            SearchResultsActivity.start(this@SearchActivity,findViewById<EditText>(R.id.search_editText)?.text.toString())
        }
    }
    fun loadHotSearch(){
        api.selectHotSearch(this@SearchActivity){
            onError {
                dismissLoading()
                TipDialog(this@SearchActivity).apply {
                    showTip("$it", R.mipmap.iv_error)
                    cancel()
                }
            }

            onSuccess {
                dismissLoading()
                var hotBean: SearchHotBean = GsonHolder.instance.gson
                    .fromJson(it, SearchHotBean::class.java)
                // With a status other than 1, the hot list keeps whatever data it already had and
                // no message is shown.
                if (hotBean.status==1) {
                    searchHotAdapter.setData(hotBean.data)
                }
            }
        }
    }

    fun loadSearchHistory(){
        api.selectSearchHistory(this@SearchActivity){
            onError {
                dismissLoading()
                TipDialog(this@SearchActivity).apply {
                    showTip("$it", R.mipmap.iv_error)
                    cancel()
                }
            }

            onSuccess {
                dismissLoading()
                var searchHistoryBean: SearchHistoryBean =GsonHolder.instance.gson
                    .fromJson(it, SearchHistoryBean::class.java)
                if (searchHistoryBean.status==1) {
                    // An empty history hides the clear button and both labels; no code in this
                    // class shows them again.
                    if (searchHistoryBean.data.size != 0) {
                        searchLikeAdapter.setData(searchHistoryBean.data);
                    } else {
                        findViewById<ImageView>(R.id.clear_history).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.textView4).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.textView6).visibility = View.INVISIBLE
                    }
                }
            }
        }
    }
    /**
     * search_searchBut closes the screen rather than searching; searching is done through the
     * keyboard action.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.search_searchBut ->{
                finish()
            }
            R.id.clear_history ->{
                clearHistory()
            }
            R.id.edit_close ->{
                findViewById<EditText>(R.id.search_editText).setText("")
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the screen and consumes the event; all other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
