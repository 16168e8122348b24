/*
 * Test screen that shows a Baidu interstitial ad as soon as it opens and, when asked, fetches a
 * Baidu native video ad into a banner container. onCreate starts the interstitial load, and that
 * ad's ready callback shows it at once. The "baidu" button reads the screen density and calls
 * loadBannerAd. Its load callback puts the first response into one reused BaiduAdPageFlip view
 * inside the container that SideSlipADView supplies. The "play" button re-renders that view and
 * does nothing until a load has created it.
 */
package com.bridalia.honeypomelo.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.baidu.mobad.feeds.BaiduNative
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.baidu.mobads.InterstitialAd
import com.baidu.mobads.InterstitialAdListener
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.view.BaiduAdPageFlip
import com.bridalia.honeypomelo.view.SideSlipADView

class TestReadAdActivity : AppCompatActivity() {

    /**
     * Created on the first loadInterstitialAd call and then reused, so its listener is attached
     * only once.
     */
    private var interstitialAd:InterstitialAd?=null
    private var baiduNative:BaiduNative?=null
    /**
     * Stays null until the first non-empty native load, then is reused for every later load via
     * setData.
     */
    var adPageFlip:BaiduAdPageFlip?=null

    //加载插屏广告
    fun loadInterstitialAd(){
        //初始化插屏广告，只在首次创建时设置监听
        if (interstitialAd==null){
            interstitialAd = InterstitialAd(this, "7383833")

            interstitialAd?.setListener(object : InterstitialAdListener {
                override fun onAdReady() {
                    //广告准备好之后展示
                    interstitialAd!!.showAd(this@TestReadAdActivity)
                }

                override fun onAdPresent() {
                    //广告展示时回调
                }

                override fun onAdClick(ad: InterstitialAd?) {
                    //广告点击时回调
                }

                override fun onAdDismissed() {
                    //广告关闭时回调
                }

                override fun onAdFailed(reason: String?) {
                    //广告加载失败回调，返回失败原因
                }

            })
        }
        // Runs on every call, so each call asks for a new ad through the same listener, and each
        // ready ad is shown immediately.
        interstitialAd?.loadAd()
    }

    //加载原生接口视频广告
    fun loadBannerAd(context:Context, id:String, adBanner:FrameLayout, density:Float){
        //广告数据请求接口
        if (baiduNative==null){
            // The context must be an Activity, or this cast throws ClassCastException.
            baiduNative=BaiduNative((context as Activity),id,object :BaiduNative.BaiduNativeLoadAdListener{
                override fun onAdClick(response: NativeResponse) {
                }

                override fun onADExposed(response: NativeResponse) {
                }

                override fun onLoadFail(message: String, errorCode: String) {
                    Toast.makeText(context, "没有收到视频广告，请检查", Toast.LENGTH_LONG).show()
                }

                override fun onLpClosed() {
                }

                override fun onNativeFail(errorCode: NativeErrorCode) {
                }

                override fun onNativeLoad(nativeResponses: MutableList<out NativeResponse>) {
                    // An empty list changes nothing, so any ad already in the banner stays in
                    // place.
                    if (nativeResponses.isNotEmpty()){
                        if (adPageFlip==null){
                            // Only the first response is used and any others are ignored.
                            adPageFlip= BaiduAdPageFlip(context, nativeResponses[0])
                        }else{
                            adPageFlip!!.setData(nativeResponses[0])
                        }

                        //先清除
                        adBanner.removeAllViews()
                        //在添加
                        val layoutParams= FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // The earlier removeAllViews detaches the reused view first, because
                        // addView throws IllegalStateException for a view that still has a parent.
                        adBanner.addView(adPageFlip,layoutParams)
                        //渲染广告
                        adPageFlip!!.render()
                    }
                }

                override fun onVideoDownloadFailed() {
                }

                override fun onVideoDownloadSuccess() {
                    Toast.makeText(context, "视频缓存成功", Toast.LENGTH_SHORT).show()
                }
            },true)
        }


        //网络请求参数和视频自动策略设置
        val request= RequestParameters.Builder()
            //设置视频宽高
            .setWidth((640*density).toInt())
            .setHeight((360 *density).toInt())
            .downloadAppConfirmPolicy(1)
            .build()

        //视频WiFi缓存
        baiduNative!!.setCacheVideoOnlyWifi(true)

        //发送请求
        baiduNative!!.makeRequest(request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_read_ad)

        loadInterstitialAd()

        findViewById<Button>(R.id.baidu).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                //获取手机的分辨率
                val metrics = DisplayMetrics()//显示指标
                this@TestReadAdActivity.windowManager.defaultDisplay.getMetrics(metrics)
                val density = metrics.density//密度
                // Density scales the requested 640x360 size to pixels; for example, a density of
                // 2.0 requests 1280x720.
                loadBannerAd(this@TestReadAdActivity,"7395038",findViewById<SideSlipADView>(R.id.sideSlipADView).getAd(),density)
            }
        })

        findViewById<Button>(R.id.play).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Shows the most recently loaded native ad again; before the first successful load
                // this is a no-op because adPageFlip is null.
                adPageFlip?.render()
            }
        })
    }
}
