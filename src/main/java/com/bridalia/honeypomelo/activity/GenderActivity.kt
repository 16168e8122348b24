package com.bridalia.honeypomelo.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import com.zhy.http.okhttp.OkHttpUtils

/**
 * Gender choice: male "1" or female "2" is stored as USER_SEX (and sent to the user's profile).
 * Started by ReadTasteActivity with mode 1 it then closes, back to the tastes; started without a
 * mode (after a login with no gender) it goes on to the reading tastes.
 */
class GenderActivity : BaseAty() {
    companion object {
        fun start(context: Context, mode: Int) {
            val intent = Intent(context, GenderActivity::class.java)
            intent.putExtra("mode", mode)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_gender

    override fun initView() {
        findViewById<View>(R.id.man).setOnClickListener(this)
        findViewById<View>(R.id.woman).setOnClickListener(this)
    }

    override fun initData() {}

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.man -> choose("1")
            R.id.woman -> choose("2")
        }
    }

    private fun choose(sex: String) {
        preferenceStore?.put("USER_SEX", sex)
        // Fire-and-forget: the callback is empty, so a failed update goes unnoticed and only the
        // local USER_SEX changes.
        OkHttpUtils.post()
            .url("https://api.example/novelsApp/mobilePlatform/updateUserInfoSelective")
            .addHeader("Authorization", "Bearer ${preferenceStore!!.get("TOKEN", "")}")
            .addParams("id", preferenceStore!!.get("USER_ID", "") as String)
            .addParams("gender", sex)
            .build()
            .execute {}
        // Mode 1 means ReadTasteActivity is already below this screen, so finishing returns there.
        // Any other mode, including none, opens it.
        if (intent.getIntExtra("mode", 0) != 1) {
            ReadTasteActivity.start(this, 1)
        }
        finish()
    }
}
