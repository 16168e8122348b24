/*
 * Lets the user tick reading tastes in a three-column grid and save them. On resume it first
 * checks the stored sex: an unset value sends the user to a gender screen, and otherwise the full
 * taste list loads once. A successful load builds the grid and adapter, then fetches the user's
 * saved tastes and marks those whose names match. Saving joins the selected ids into a comma list
 * and posts it. A successful save closes the screen in mode 2 or opens the main activity in any
 * other mode. readTasteBean and adapter are shared by these callbacks and exist only after the
 * first successful list load.
 */
package com.bridalia.honeypomelo.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bridalia.honeypomelo.MainActivity
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.adapter.base.XGridLayoutManager
import com.bridalia.honeypomelo.base.BaseAty
import com.bridalia.honeypomelo.bean.BaseBean
import com.bridalia.honeypomelo.bean.ReadTasteBean
import unnamed.GsonHolder
import unnamed.ReadTasteDiffCallback
import unnamed.TasteAdapter
import unnamed.TasteRequester
import unnamed.TipDialog
import unnamed.ViewIdResources

class ReadTasteActivity: BaseAty() {
    companion object{
        /**
         * 阅读偏好
         * @param mode  为2时保存后关闭页面，否则保存后进入主页
         */
        fun start(context:Context,mode:Int){
            val intent= Intent(context,ReadTasteActivity::class.java)
            intent.putExtra("mode",mode)
            context.startActivity(intent)
        }
    }
    /**
     * Every success and error callback configured on this client below calls dismissLoading.
     */
    private val networkClient = TasteRequester()
    lateinit var adapter: TasteAdapter
    lateinit var tipDialog:TipDialog
    lateinit var readTasteBean: ReadTasteBean
    /**
     * Defaults to 1 and is replaced by the "mode" extra in initView. Only the value 2 changes what
     * a successful save does.
     */
    private var mode: Int =1


    override fun getLayoutId()= R.layout.activity_read_taste

    override fun initView() {
        tipDialog= TipDialog(this)
        // Any stored value other than "1", including the default "0", shows the second label.
        if (preferenceStore?.get("USER_SEX","0").toString()=="1"){
            findViewById<TextView>(ViewIdResources.sex).text="男生"
        }else{
            findViewById<TextView>(ViewIdResources.sex).text="女生"
        }
        mode = intent.getIntExtra("mode", 1)
    }

    override fun initData() {
        findViewById<TextView>(ViewIdResources.saveReadTaste).setOnClickListener(this)
    }

    /**
     * Appends each id with a trailing comma, then cuts at lastIndex to drop the final comma. Ids
     * 3, 7 and 12 give "3,7,12", and no selection gives an empty string.
     */
    private fun getSelectedIds():String{
        var ids=""
        if (adapter.selectedTastes.size==0){

        }else{
            adapter.selectedTastes.forEach {
                ids+="${it.id},"
            }
            ids=ids.substring(0,ids.lastIndex)
        }
        return ids
    }

    fun saveTastes() {
        // Skips the request when the grid shows no tastes or has not loaded yet.
        if (!::adapter.isInitialized || adapter.itemCount==0){
            return
        }
        submitTastes()
    }

    /**
     * Marks selections by matching names, not ids, against the full list. Saved names that are
     * absent from the list are ignored.
     */
    fun updateSelectedTastes(){
        networkClient.requestSelectedTastes(this) {
            setErrorCallback {
                dismissLoading()
            }
            setSuccessCallback {
                dismissLoading()
                var bean = GsonHolder.instance.gson.fromJson(it, ReadTasteBean::class.java)
                if (bean.status==1){
                    readTasteBean.data?.forEach { bean1 ->
                        bean.data?.forEach { bean2 ->
                            if (bean1.name==bean2.name){
                                bean1.isSelected=true
                            }
                        }
                    }
                }
                // The diff compares readTasteBean.data with adapter.items before setData replaces
                // them, so the two calls must stay in this order. Both calls run even when the
                // status is not 1.
                DiffUtil.calculateDiff(ReadTasteDiffCallback(readTasteBean.data, adapter.items),true).dispatchUpdatesTo(adapter)
                adapter.setData(readTasteBean.data)
            }
        }

    }

    fun loadTastes() {
        networkClient.requestTasteList(this) {
            setErrorCallback {  dismissLoading() }

            setSuccessCallback {
                dismissLoading()
                readTasteBean = GsonHolder.instance.gson.fromJson(it, ReadTasteBean::class.java)
                if (readTasteBean.status==1){

                    // The grid and adapter are created only after a successful load, so adapter
                    // stays uninitialised if this never succeeds; saving before then does nothing.
                    findViewById<RecyclerView>(ViewIdResources.readTaste_recyclerView).layoutManager = XGridLayoutManager(
                        this@ReadTasteActivity,
                        3
                    )
                    // Requires a non-empty data list, because the first entry's type is passed to
                    // the adapter.
                    adapter = TasteAdapter(
                        readTasteBean.data!![0].type,
                        readTasteBean.data
                    )
                    findViewById<RecyclerView>(ViewIdResources.readTaste_recyclerView).adapter = adapter
                    // Saved selections are fetched only after the adapter exists, because that
                    // callback diffs against it.
                    updateSelectedTastes()
                }
            }
        }
    }

    fun submitTastes(){
        networkClient.postSelectedTastes(this,getSelectedIds()) {
            setErrorCallback{
                dismissLoading()
                tipDialog.showTip("保存失败",R.mipmap.iv_error)
                tipDialog.cancel()
            }
            setSuccessCallback {
                dismissLoading()
                var baseBean=GsonHolder.instance.gson.fromJson(it,BaseBean::class.java)
                if (baseBean.status==1){
                    tipDialog.showTip("保存成功",R.mipmap.iv_success)
                    tipDialog.cancel()
                    // Only mode 2 closes this screen. Any other mode opens MainActivity without
                    // finishing this one.
                    if (mode==2){
                        finish()
                    }else{
                        val intent = Intent(this@ReadTasteActivity, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }

            }
        }
    }

    override fun onClick(v: View?) {
        // Only the save button is handled; clicks with any other id do nothing.
        when (v?.getId()) {
            R.id.saveReadTaste -> {
                saveTastes()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // A stored sex of "0" sends the user to pick a gender first instead of loading tastes;
        // that check runs again on every resume. Tastes load once, so unsaved ticks survive a
        // return to this screen.
        if (preferenceStore?.get("USER_SEX","0")=="0"){
            GenderActivity.start(this, 1)
        }else if (!::adapter.isInitialized){
            loadTastes()
        }
    }
}
