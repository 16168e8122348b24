/*
 * Screen that fills a protocol TextView with text built from a string resource plus a bracketed
 * terms title, then shows a carrier lookup in a toast.
 */
package com.bridalia.honeypomelo.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import unnamed.OperatorUtils
import unnamed.ViewIdResources

class OperatorLogActivity : BaseAty() {


    @SuppressLint("MissingPermission")
    override fun initView() {
        val operatorProtocol = findViewById<TextView>(ViewIdResources.operator_Protocol)
        operatorProtocol.text = OperatorUtils.buildText(getString(R.string.operator_text), "《中国移动认证服务条款》")

        // The carrier string returned for this fixed number is shown directly as the toast text.
        val carrier = OperatorUtils.getCarrier("13000000000")
        Toast.makeText(this, carrier, Toast.LENGTH_SHORT).show()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_operator_log
    }

    override fun initData() {
    }

    override fun onClick(view: View?) {
    }

}
