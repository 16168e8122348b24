/*
 * Shows the user's reading history as two stacked lists, one for entries whose createTime falls
 * today and one for all older entries. Every resume posts a history request with the stored token
 * and user id, skipped when logged out or offline. The success callback parses the JSON, splits
 * the entries with DateUtils.isToday, stores both halves in fields and hands them to the two
 * adapters. Item clicks index back into those same fields to open a book by novelId, so the fields
 * and adapter contents must stay in step.
 */
package com.bridalia.honeypomelo.activity

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import com.bridalia.honeypomelo.bean.ReadHistoryBean
import com.bridalia.honeypomelo.bean.ReadHistoryDataBean
import com.zhy.http.okhttp.OkHttpUtils
import unnamed.DateUtils
import unnamed.GsonHolder
import unnamed.ReadHistoryAdapter as HistoryAdapter
import unnamed.NetworkUtils
import unnamed.StringResponseCallback
import unnamed.TitleItemDecoration
import unnamed.ViewIdResources

class ReadHistoryActivity : BaseAty() {
    lateinit var todayAdapter:HistoryAdapter
    lateinit var beforeAdapter:HistoryAdapter

    /**
     * Assigned only by a successful load. Click handlers look up novelId by position here, so each
     * list must hold exactly what was last given to its matching adapter.
     */
    lateinit var todayList:List<ReadHistoryDataBean>
    lateinit var beforeList:List<ReadHistoryDataBean>
    override fun initView() {
        todayAdapter = HistoryAdapter()
        beforeAdapter = HistoryAdapter()
        // Both lists are set up the same way and differ only in the heading text given to
        // TitleItemDecoration.
        findViewById<RecyclerView>(ViewIdResources.today).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIdResources.today).addItemDecoration(
            TitleItemDecoration(1, 15,
                ContextCompat.getColor(this, R.color.black), 13,"今天"))
        findViewById<RecyclerView>(ViewIdResources.today).adapter = todayAdapter
        findViewById<RecyclerView>(ViewIdResources.before).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIdResources.before).addItemDecoration(
            TitleItemDecoration(1, 15,
                ContextCompat.getColor(this, R.color.black), 13,"更早"))
        findViewById<RecyclerView>(ViewIdResources.before).adapter = beforeAdapter
    }

    /**
     * Relies on initView having already assigned both lateinit adapters; calling setListener
     * before that would throw.
     */
    override fun initData() {
        findViewById<ImageView>(ViewIdResources.return_left).setOnClickListener(this)
        todayAdapter.setListener(object : HistoryAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                BookMsgActivity.Launcher.startWithNovelId(this@ReadHistoryActivity,todayList[position].novelId.toString())
            }
        })
        beforeAdapter.setListener(object : HistoryAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                BookMsgActivity.Launcher.startWithNovelId(this@ReadHistoryActivity,beforeList[position].novelId.toString())
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_readhisory
    }

    fun loadReadHistory(){
        // When LOGIN_STATUS is false, no request is sent and any rows already on screen stay as
        // they were.
        var isLogin=preferenceStore!!.get("LOGIN_STATUS",false) as Boolean
        if (!isLogin){
            return
        }
        OkHttpUtils.post()
            .url("https://api.example/novelsApp/mobilePlatform/selectReadHistory")
            .addHeader("Authorization","Bearer "+preferenceStore!!.get("TOKEN",""))
            .addParams("userId", preferenceStore!!.get("USER_ID","") as String)
            .build()
            .apply {
                // The request is skipped when the device is offline and only goes ahead when it
                // is online.
                if (NetworkUtils.isNetworkUnavailable(this@ReadHistoryActivity)) {
                    // Because apply is inline, this returns from loadReadHistory itself, so
                    // execute is never reached and showLoading is never called.
                    return
                }
                showLoading()
            }.execute( StringResponseCallback().configure {
                setSuccessCallback {
                    dismissLoading()
                    var readHistory =
                        GsonHolder.instance.gson.fromJson(it, ReadHistoryBean::class.java)
                    // A status other than 1 or an empty data array changes nothing, so the
                    // previous lists stay visible. For example, three entries with one created
                    // today give a today list of 1 and a before list of 2.
                    if (readHistory.status==1&&readHistory.data.size!=0){
                        var todayList:MutableList<ReadHistoryDataBean> = mutableListOf()
                        var beforeList:MutableList<ReadHistoryDataBean> = mutableListOf()
                        readHistory.data.forEach {
                            if (DateUtils.isToday(it.createTime)){
                                todayList.add(it)
                            }else{
                                beforeList.add(it)
                            }
                        }
                        // The local lists shadow the fields, so the explicit qualifier is needed
                        // to write them back for the click handlers.
                        this@ReadHistoryActivity.todayList=todayList
                        this@ReadHistoryActivity.beforeList=beforeList
                        todayAdapter.setBooks(todayList)
                        beforeAdapter.setBooks(beforeList)
                    }
                }
                setErrorCallback {
                    dismissLoading()
                }
            })
    }

    /**
     * The back arrow is the only view given this listener here, so any click closes the screen.
     */
    override fun onClick(v: View?) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means books opened from this list show up in the history when
        // the user comes back.
        loadReadHistory()
    }
}
