package com.bridalia.honeypomelo.activity

import android.view.View
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty

/** The feedback screen of the Mine menu; its back button closes it. */
class FeedbackActivity : BaseAty() {
    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView() {
        // return_left is the only view routed to onClick. Any other id does nothing.
        findViewById<View>(R.id.return_left).setOnClickListener(this)
    }

    override fun initData() {}

    override fun onClick(v: View?) {
        if (v?.id == R.id.return_left) finish()
    }
}
