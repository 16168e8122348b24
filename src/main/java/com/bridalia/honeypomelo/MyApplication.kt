/*
 * Sets up process-wide services when the application starts. It stores the application context,
 * builds one OkHttpClient shared by HttpClientHolder and OkHttpUtils, and records a channel id on
 * first run. It then initializes the login, TBS, ad and analytics SDKs in a fixed order. Other
 * code, such as MainActivity's version check, reaches the context and the client through the
 * companion fields.
 */
package com.bridalia.honeypomelo

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.webkit.WebView

import androidx.multidex.MultiDexApplication

import com.baidu.mobads.MobadsPermissionSettings
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.log.LoggerInterceptor

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import unnamed.ChannelUtils
import unnamed.HttpClientHolder
import unnamed.InitListener
import unnamed.LoginSdkManager
import unnamed.PreferenceStore
import unnamed.StartupManager
import unnamed.ViewInitListener

class MyApplication : MultiDexApplication() {
    companion object {
        /**
         * Null until onCreate assigns it as its first step.
         */
        var appContext: Context? = null
        var httpClient: OkHttpClient? = null
    }


    /**
     * Finds this process's name by matching its pid in the running-process list. It returns null
     * for a null context or when no entry matches.
     */
    fun getProcessName(cxt: Context?): String? {
        if (cxt == null) {
            return null
        }
        val am = cxt.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningApps: List<ActivityManager.RunningAppProcessInfo> = am.runningAppProcesses
        for (pi in runningApps) {
            if (pi.pid == android.os.Process.myPid()) {
                return pi.processName
            }
        }
        return null
    }

    fun initSdk(context: Context) {
        // Both result callbacks only log the code and message, so this code surfaces an init
        // failure nowhere else.
        LoginSdkManager.getInstance().init(context, "YOUR_LOGIN_APP_ID", InitResultCallback)
        LoginSdkManager.getInstance().initView(ViewInitResultCallback)
    }

    object InitResultCallback : InitListener {
        override fun onResult(code: Int, result: String?) {
            log { "初始化： code==$code   result==$result" }
        }
    }

    object ViewInitResultCallback : ViewInitListener {
        override fun onResult(code: Int, message: String?) {
            log { "initView: $code   $message" }
        }
    }

    fun initTbs() {
        val map: MutableMap<String, Any> = HashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before everything else, so the initializers that follow can read appContext.
        appContext = applicationContext

        StartupManager.getInstance().init()

        // Timeouts are given in seconds, so 10000L means 10000 seconds for each of connect, read
        // and write.
        httpClient = OkHttpClient.Builder()
            .connectTimeout(10000L, TimeUnit.SECONDS)
            .readTimeout(10000L, TimeUnit.SECONDS)
            .writeTimeout(10000L, TimeUnit.SECONDS)
            .addInterceptor(LoggerInterceptor("OkHttp"))
            .build()
        // The same client instance goes to both holders, so they share its connection pool and its
        // logging interceptor.
        HttpClientHolder.init(httpClient)
        OkHttpUtils.initClient(httpClient)

        val preferenceStore = PreferenceStore(this)
        // Detection runs only when the stored CHANNEL_ID is missing or empty, and a saved value is
        // kept across launches. A null or empty channel from ChannelUtils stores "1" instead.
        if (preferenceStore.get("CHANNEL_ID", "").toString().isEmpty()
        ) {
            val channel = ChannelUtils.getChannel(
                applicationContext
            )
            if (channel == null || channel.isEmpty()) {
                preferenceStore.put("CHANNEL_ID", "1")
            } else {
                preferenceStore.put("CHANNEL_ID", channel)
            }
        }

        initSdk(this)

        //初始化
        initTbs()

        //穿山甲 SDK 初始化
        TTAdSdk.init(
            this,
            TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(false)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .supportMultiProcess(false)
                .build()
        )
        MobadsPermissionSettings.setPermissionReadDeviceID(true)
        MobadsPermissionSettings.setPermissionLocation(true)
        MobadsPermissionSettings.setPermissionStorage(true)
        MobadsPermissionSettings.setPermissionAppList(true)
        // setDataDirectorySuffix exists only from API 28. The main process is recognised by its
        // name matching packageName, and a null name from getProcessName counts as a non-main
        // process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            //非主进程需要设置单独的 WebView 数据目录后缀
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        UMConfigure.setLogEnabled(true)
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null)

        //友盟统计相关
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }
}
