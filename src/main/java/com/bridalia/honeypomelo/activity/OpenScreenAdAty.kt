/*
 * Launch screen that shows a channel-dependent icon, requests one open-screen ad and then moves on
 * to MainActivity. The load error, timeout, empty-result, skip and countdown-end paths each call
 * goToMainActivity. That method starts the main screen, clears the ad container and finishes this
 * activity. The hasStopped flag is set in onStop and read in onResume, so a return from the
 * background skips the rest of the ad.
 */
package com.bridalia.honeypomelo.activity

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.gyf.immersionbar.ImmersionBar
import com.bridalia.honeypomelo.MainActivity
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import unnamed.ActivityUtils
import unnamed.AdHelper
import unnamed.ViewIdResources

class OpenScreenAdAty : BaseAty() {
    /**
     * 页面停止后再回到前台时，直接进入主页
     */
    private var hasStopped = false

    override fun getLayoutId(): Int {
        return R.layout.aty_open_screen_ad
    }

    override fun initView() {
        ImmersionBar.with(this)
            .reset()
            .fullScreen(false)
            .statusBarDarkFont(true) //设置颜色
            .init();

        // 读取渠道号，读取失败时按默认渠道处理
        val channel = try {
            // If metaData is null, the key is absent or its value is not a String, the call or the
            // cast throws and the catch yields "channel1".
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData.getString("UMENG_CHANNEL") as String
        } catch (e: Exception) {
            "channel1"
        }
        // Only the exact lowercase "huawei" picks the alternate icon; every other channel,
        // including the fallback, gets the default icon.
        if (TextUtils.equals(
                channel,
                "huawei"
            )
        ) {
            findViewById<ImageView>(ViewIdResources.icon).setImageResource(R.mipmap.iv_open_icon_huawei)
        } else {
            findViewById<ImageView>(ViewIdResources.icon).setImageResource(R.mipmap.iv_open_icon)
        }
        showSplashAd()
    }


    private fun goToMainActivity() {
        ActivityUtils.start(this, MainActivity::class.java)
        // Clearing the container detaches the splash ad view before the activity finishes.
        val viewGroup = findViewById<FrameLayout>(ViewIdResources.container)
        viewGroup.removeAllViews()
        finish()
    }

    private fun showSplashAd() {
        AdHelper.setAdType(this, 3)
        loadSplashAd()
    }


    private fun loadSplashAd() {
        // Asks for a single ad with a 1080x1920 accepted image size, using the code id looked up
        // under the "Open_screen" key.
        val adSlot = AdSlot.Builder()
            .setCodeId(AdHelper.getCodeId(this, "Open_screen"))
            .setImageAcceptedSize(1080, 1920)
            .setAdCount(1)
            .build()
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(this)
        // The final argument 2000 is the load timeout in milliseconds; if no ad arrives in time,
        // onTimeout sends the user on.
        ttAdNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(i: Int, s: String?) {
                //不管成功失败都直接进入主页
                goToMainActivity()
            }

            @SuppressLint("NewApi")
            override fun onSplashAdLoad(ttSplashAd: TTSplashAd?) {
                if (ttSplashAd == null) {
                    goToMainActivity()
                    return
                }

                //获取SplashView
                val view = ttSplashAd.splashView
                // A missing view or a finishing activity goes straight to the main screen;
                // otherwise the splash view replaces whatever the container held.
                if (view == null || this@OpenScreenAdAty.isFinishing) {
                    goToMainActivity()
                } else {
                    //把SplashView到的xml中
                    val container = findViewById<FrameLayout>(ViewIdResources.container)
                    container.removeAllViews()
                    container.addView(view)
                }

                //设置开屏的监听
                ttSplashAd.setSplashInteractionListener(object :
                    TTSplashAd.AdInteractionListener {
                    override fun onAdSkip() {
                        goToMainActivity()
                    }

                    override fun onAdTimeOver() {
                        goToMainActivity()
                    }

                    override fun onAdClicked(view: View?, i: Int) {
                    }

                    override fun onAdShow(view: View?, i: Int) {
                    }
                })
            }

            override fun onTimeout() {
                goToMainActivity()
            }
        }, 2000)
    }


    /**
     * The check runs before super.onResume, so a return after onStop leaves for the main screen
     * instead of resuming the ad.
     */
    override fun onResume() {
        if (hasStopped) {
            goToMainActivity()
        }
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        hasStopped = true
    }

    override fun initData() {

    }

    override fun onClick(v: View) {
    }

}
