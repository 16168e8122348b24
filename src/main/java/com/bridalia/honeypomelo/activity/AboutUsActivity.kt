/*
 * About screen: the back arrow and back key close it, the two agreement entries open pages in
 * WebActivity, and any other clicked entry places a phone call once CALL_PHONE is granted.
 * initData registers this activity as the click listener for every entry, so all taps are handled
 * by onClick based on the view id.
 */
package com.bridalia.honeypomelo.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import unnamed.ViewIdResources

class AboutUsActivity : BaseAty() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {

    }

    override fun initData() {
        // Every listener is this activity, so each tap is handled by onClick below.
        findViewById<ImageView>(ViewIdResources.return_left).setOnClickListener(this)
        findViewById<TextView>(ViewIdResources.user_agreement).setOnClickListener(this)
        findViewById<TextView>(ViewIdResources.privacy_agreement).setOnClickListener(this)
        findViewById<TextView>(ViewIdResources.phone).setOnClickListener(this)
        findViewById<TextView>(ViewIdResources.business_Cooperation).setOnClickListener(this)
    }

    fun checkCallPermission(): Boolean {
        var permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        // If permission is missing, the system prompt is shown with request code 1 and false is
        // returned, so this tap places no call.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE),1);
            return false;
        }
        return true;
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.return_left -> {
                finish()
            }
            R.id.user_agreement -> {
                WebActivity.launch(this, "http://agreements.example/AppAgreement/UserAgreement.html")
            }
            R.id.privacy_agreement -> {
                WebActivity.launch(this, "http://agreements.example/AppAgreement/PrivacyPolicy.html")
            }
            else -> {
                // Any other view (phone, business cooperation) places a call
                if(checkCallPermission()) {
                    val intent = Intent()
                    // ACTION_CALL starts the call directly without the dialer, which is why
                    // CALL_PHONE must be checked first.
                    intent.setAction(Intent.ACTION_CALL)
                    val data = Uri.parse("tel:00000000000")
                    intent.setData(data)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish()
                // Returning true consumes the back key, so the superclass handler is skipped.
                true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
