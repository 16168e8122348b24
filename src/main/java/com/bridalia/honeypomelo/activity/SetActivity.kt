/*
 * Settings screen that lists the set_menu strings in a vertical list with dividers. Menu taps are
 * ignored, and the back arrow or the back key closes the screen.
 */
package com.bridalia.honeypomelo.activity

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import kotlinx.android.synthetic.main.activity_set.*
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.MineMenuAdapter

class SetActivity : BaseAty() {

    private lateinit var adapter: MineMenuAdapter

    override fun initView() {
        findViewById<RecyclerView>(R.id.setList)
            .apply {
                layoutManager=LinearLayoutManager(this@SetActivity)
                // Draws dividers between rows using the shape_menu_itemdecoration drawable.
                DividerItemDecoration(
                    this@SetActivity,
                    DividerItemDecoration.VERTICAL
                ).apply {
                    val d=this@SetActivity.resources.getDrawable(R.drawable.shape_menu_itemdecoration)
                    setDrawable(d)
                }.also {
                    addItemDecoration(it)
                }
                // Inside apply, a bare adapter means the RecyclerView's adapter, so the field is
                // qualified with this@SetActivity to keep the two apart.
                this@SetActivity.resources.getStringArray(R.array.set_menu).toList().also {
                    this@SetActivity.adapter=MineMenuAdapter(it)
                }
                adapter=this@SetActivity.adapter

            }
    }

    override fun getLayoutId(): Int = R.layout.activity_set

    override fun initData() {
        return_left.setOnClickListener(this)
        // The listener is assigned here, so initView must already have created the adapter.
        adapter
            .listener= NoOpListener
    }

    /**
     * Only return_left is registered, so any click here finishes the screen.
     */
    override fun onClick(p0: View?) {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
