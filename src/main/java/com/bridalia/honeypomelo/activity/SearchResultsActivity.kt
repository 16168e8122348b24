/*
 * Shows book search results for a keyword and lets the user search again from the same screen.
 * start puts the keyword in the intent. initView reads it, fills the search box and sends the
 * first request. initData builds the list adapter and wires up the search box, its clear button
 * and the empty-state button. searchBooks posts the query, and its callback fills the adapter and
 * switches the progress bar and empty view. Tapping a result opens that book's detail screen.
 */
package com.bridalia.honeypomelo.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridalia.honeypomelo.MainActivity
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import com.bridalia.honeypomelo.bean.SearchResultsBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import kotlinx.android.synthetic.main.activity_search_results.*
import okhttp3.Call
import unnamed.GsonHolder
import com.bumptech.glide.Glide
import unnamed.NetworkUtils
import unnamed.SearchResultAdapter
import unnamed.SpaceItemDecoration

class SearchResultsActivity : BaseAty() {

    /**
     * Holds the keyword of the last successful search and is used as the highlight term; it starts
     * with the keyword from the intent.
     */
    private lateinit var keyword: String
    private lateinit var searchResultsAdapter: SearchResultAdapter

    override fun initView() {
        search_editText
            .apply { clearFocus() }
        // The extra is set by start; initData reads this field, so initView must run before it.
        keyword = intent.getStringExtra("keyword")
        search_editText.setText(keyword)
        searchResults_list
            .apply {
                layoutManager=LinearLayoutManager(this@SearchResultsActivity)
                addItemDecoration(
                    SpaceItemDecoration(20)
                )
            }
        searchBooks(keyword)
        // searchBooks has shown the progress bar if it sent the request; offline it stays hidden.
        mProgressBar.apply {
            // Loads the loading animation into the progress view, so it animates whenever
            // searchBooks makes it visible.
            Glide.with(this@SearchResultsActivity).load(R.drawable.load_anim).into(this)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_search_results

    override fun initData() {
        // Highlighting starts with the intent keyword; each successful reply in searchBooks
        // replaces both the highlight and the rows.
        searchResultsAdapter= SearchResultAdapter(keyword).apply {
            itemClickListener= object : SearchResultAdapter.OnItemClickListener{
                override fun onItemClick(position: Int, data: View?) {
                    // position indexes the books list that setBooks filled from the latest
                    // successful response.
                    BookMsgActivity.Launcher.startWithBook(this@SearchResultsActivity, searchResultsAdapter.books[position])
                }
            }
        }
        searchResults_list
            .adapter=searchResultsAdapter
        search_searchBut.setOnClickListener(this)
        // Only the keyboard search action starts a new query; returning false leaves the event
        // unconsumed, so the editor's default handling still runs.
        search_editText.setOnEditorActionListener { p0, actionID, p2 ->
            if (actionID==EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(search_editText)
                searchBooks(search_editText.text.toString())
            }
            false
        }
        search_editText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Shows the clear button only while there is text; edit_close sets an empty
                // string, which arrives here and hides the button again.
                if (s.toString().isEmpty()) {
                    edit_close.visibility= View.INVISIBLE
                }else {
                    edit_close.visibility= View.VISIBLE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        edit_close.setOnClickListener(this)
        no_data_but.setOnClickListener(this)
    }

    /**
     * The parameter shadows the keyword field; the field is updated only after a successful reply.
     */
    private fun searchBooks(keyword: String) {
        // When offline it returns without changing the progress bar or empty view, so the list
        // keeps its previous rows.
        if (NetworkUtils.isNetworkUnavailable(this)) {
            return
        }
        mProgressBar.visibility = View.VISIBLE
        no_data.visibility= View.GONE

        // The token and user id come from preferenceStore with empty defaults; the query goes in
        // the keywords form field.
        OkHttpUtils.post()
        .url("https://app.example/novelsApp/mobilePlatform/searchNovels")
        .addHeader("Authorization","Bearer "+preferenceStore?.get("TOKEN",""))
        .addParams("userId",(preferenceStore?.get("USER_ID","")).toString())
        .addParams("keywords",keyword)
        .build()
        .execute(object : StringCallback(){
            override fun onResponse(response: String, id: Int) {

                mProgressBar.visibility= View.GONE
                val search =
                    response.let {
                        GsonHolder.instance.gson
                            .fromJson(it, SearchResultsBean::class.java)
                    }
                // Status 1 means success. For example, searching "moon" with 3 hits sets the
                // highlight to "moon" and shows 3 rows, while 0 hits passes an empty list and also
                // shows the empty view.
                if (search.status==1) {
                    this@SearchResultsActivity.keyword = keyword
                    searchResultsAdapter.setHighlightKeyword(this@SearchResultsActivity.keyword)
                    searchResultsAdapter.setBooks(search.data)
                    if (search.data.size==0) {
                        no_data.visibility= View.VISIBLE
                    }
                }else {
                    mProgressBar.visibility= View.GONE
                    no_data.visibility= View.VISIBLE
                }
            }

            // To the user, a failed request looks the same as a failed status: the spinner is
            // hidden and the empty view is shown.
            override fun onError(call: Call, e: Exception, id: Int) {
                mProgressBar.visibility= View.GONE
                no_data.visibility= View.VISIBLE
            }
        })
    }

    companion object {
        /**
         * Entry point for this screen; initView requires the keyword extra that this sets.
         */
        fun start(context: Context, keyword: String) {
            Intent(context, SearchResultsActivity::class.java).apply {
                putExtra("keyword", keyword)
            }.also { context.startActivity(it) }
        }
    }

    /**
     * Asks the input method manager to hide the soft keyboard attached to the view's window.
     */
    fun hideKeyboard(view: View) {
        val manager=view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.edit_close-> {search_editText.setText("")}
            R.id.no_data_but-> {
                // Opens MainActivity with FLAG_ACTIVITY_NEW_TASK added; this screen is not
                // finished.
                Intent(this, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.run {
                    startActivity(this)
                }
            }
            // The search button closes this screen rather than searching; new searches go through
            // the keyboard action.
            R.id.search_searchBut-> {
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Handles the back key by finishing directly and returns true, so the default back
        // handling does not also run.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
