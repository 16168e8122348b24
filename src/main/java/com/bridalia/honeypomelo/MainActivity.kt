/*
 * Hosts the four tab screens in one container and switches between them in a single transaction
 * per switch: every fragment created so far is hidden, and the chosen one is added on first use
 * and then shown. updateTabSelection keeps the tab row's selected states in step with that choice.
 * On setup the activity requests one interstitial ad, going down either the TTAdNative path or the
 * BaiduNativeManager path according to AdHelper's ad type, and both paths hand the first loaded ad
 * to the shared InterstitialAdDialog. It also posts a version check that opens UpdateAppDialog
 * when the installed version is not the latest. The back key exits only on a second press within
 * two seconds, after the bookshelf tab gets a chance to consume it.
 */
package com.bridalia.honeypomelo

import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.baidu.mobad.feeds.BaiduNativeManager
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.baidu.mobads.InterstitialAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.google.gson.JsonParseException
import com.gyf.immersionbar.ImmersionBar
import com.bridalia.honeypomelo.base.BaseAty
import com.bridalia.honeypomelo.bean.UpDataAppBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import unnamed.AdHelper
import unnamed.AppManager
import unnamed.BookCityFragment
import unnamed.BookshelfFragment
import unnamed.GsonHolder
import unnamed.InterstitialAdDialog
import unnamed.MineFragment
import unnamed.NetworkUtils
import unnamed.SortFragment
import unnamed.UpdateAppDialog
import unnamed.VersionUtils

class MainActivity : BaseAty() {
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint, because the current time is far above 2000.
     */
    private var lastBackPressTime: Long = 0

    //书城界面
    private var bookCityFragment: BookCityFragment? = null

    //分类界面
    private var sortFragment: SortFragment? = null

    //书架界面
    private var bookshelfFragment: BookshelfFragment? = null

    //我的界面
    private var mineFragment: MineFragment? = null
    private var interstitialAd: InterstitialAd? = null

    val ttAdNative: TTAdNative by lazy {
        TTAdSdk.getAdManager().createAdNative(this)
    }

    /**
     * Built on first use with the ad id that AdHelper returns for the "table_plaque" slot, the
     * same slot key that loadTtAd passes as its code id.
     */
    val baiduNativeManager: BaiduNativeManager by lazy {
        BaiduNativeManager(
            this,
            AdHelper.getBaiduAdId(this, "table_plaque")
        )
    }


    /**
     * Both ad paths reuse this one dialog. Because it is lazy, the cancel call in onDestroy
     * creates it if no ad ever loaded.
     */
    val interstitialAdDialog: InterstitialAdDialog by lazy {
        InterstitialAdDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The ad request and the version check both finish asynchronously, so their dialogs can appear
     * after the book-city tab is already showing.
     */
    override fun initView() {
        loadAd()

        //默认选中书城
        updateTabSelection(0)

        //加载默认Fragment书城
        showFragment(0)

        checkVersion()
    }

    fun checkVersion() {
        // With no network the check is skipped silently, and nothing here retries it.
        if (NetworkUtils.isNetworkUnavailable(this)) {
            return
        }

        // The bearer token is read from the stored "TOKEN" preference, with an empty default.
        OkHttpUtils.post()
            .url("https://app.example/novelsApp/mobilePlatform/selectVersionControl")
            .addHeader("Authorization", "Bearer ${preferenceStore?.get("TOKEN", "")}")
            .addParams(
                "channel",
                try {
                    // The channel is the UMENG_CHANNEL manifest meta-data value. Any exception,
                    // such as null meta-data or a missing key making the String cast throw, falls
                    // back to "channel1".
                    packageManager.getApplicationInfo(
                        packageName,
                        PackageManager.GET_META_DATA
                    ).metaData.getString(
                        "UMENG_CHANNEL"
                    ) as String
                } catch (e: Exception) {
                    "channel1"
                }
            )
            .build()
            .execute(object : StringCallback() {
                // Request errors are ignored, so a failed check shows no dialog.
                override fun onError(call: Call?, e: Exception?, id: Int) {

                }

                override fun onResponse(response: String?, id: Int) {
                    log { "onResponse: $response" }
                    // An empty, null or malformed response body, or one without data, shows
                    // nothing, as a failed check does.
                    val upBean = try {
                        GsonHolder.instance.gson.fromJson(
                            response,
                            UpDataAppBean::class.java
                        )
                    } catch (e: JsonParseException) {
                        null
                    } ?: return
                    val androidVersion = upBean.data?.androidVersion ?: return
                    // Status 1 and status 0 each open the same dialog, passing true, when the
                    // installed version is not the latest. The two conditions exclude each other,
                    // so at most one dialog opens per response, and any other status shows
                    // nothing.
                    if (upBean.status == 1 && !VersionUtils.isLatestVersion(
                            MyApplication.appContext!!,
                            androidVersion
                        )
                    ) {
                        UpdateAppDialog(this@MainActivity, true, upBean).show()
                    }
                    if (upBean.status == 0 && !VersionUtils.isLatestVersion(
                            MyApplication.appContext!!,
                            androidVersion
                        )
                    ) {
                        UpdateAppDialog(this@MainActivity, true, upBean).show()
                    }
                }

            })
    }

    /**
     * Asks baiduNativeManager for content ads and shows only the first returned response in the
     * shared dialog. Failures are only logged, with the error's name and ordinal.
     */
    fun loadBaiduAd() {
        // The "sex" extra comes from the stored "USER_SEX" preference, defaulting to "0"; preferenceStore
        // must be set before this runs.
        val parameters = RequestParameters.Builder()
            .downloadAppConfirmPolicy(1)
            .addExtra("sex", preferenceStore!!.get("USER_SEX", "0") as String).build()
        baiduNativeManager.loadContentAd(
            parameters,
            object : BaiduNativeManager.FeedAdListener {
                override fun onNativeFail(errorCode: NativeErrorCode) {
                    log { "onNativeFail reason:NNN" + errorCode.name + "," + errorCode.ordinal }
                }

                override fun onNativeLoad(nativeResponses: MutableList<NativeResponse>) {
                    log { "onNativeLoad: AAAAA" + nativeResponses.size }
                    // An empty result list shows nothing.
                    if (nativeResponses.size > 0) {
                        interstitialAdDialog.setAdData(baiduAd = nativeResponses[0])
                        interstitialAdDialog.show()
                    }

                }

                override fun onLpClosed() {
                }

                override fun onVideoDownloadSuccess() {
                }

                override fun onVideoDownloadFailed() {
                }
            })
    }

    //隐藏所有的Fragment
    fun hideFragments(transaction: FragmentTransaction) {
        // Only fragments that were already created get hidden. A null field means that fragment
        // was never added to the transaction, so there is nothing to hide.
        if (bookCityFragment != null) {
            transaction.hide(bookCityFragment!!)
        }
        if (sortFragment != null) {
            transaction.hide(sortFragment!!)
        }
        if (bookshelfFragment != null) {
            transaction.hide(bookshelfFragment!!)
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment!!)
        }
    }

    /**
     * All four tab views route their clicks to this activity's onClick, which maps each view id to
     * a tab index.
     */
    override fun initData() {
        findViewById<LinearLayout>(R.id.ll_bookCity).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sort).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_bookshelf).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_mine).setOnClickListener(this)
    }

    /**
     * Passing true hides the menu bar and false shows it.
     */
    fun setMenuBarHidden(hidden: Boolean) {
        if (hidden) {
            // GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
            findViewById<LinearLayout>(R.id.menu_Bar).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.menu_Bar).visibility = View.VISIBLE
        }
    }

    /**
     * Types 0 and 1 use loadTtAd. Every other value AdHelper returns, for example 2, uses
     * loadBaiduAd.
     */
    fun loadAd() {
        when (AdHelper.getAdType(this, 3)) {
            0, 1 -> {
                loadTtAd()
            }
            else -> {
                loadBaiduAd()
            }
        }
    }

    /**
     * Requests a native interaction ad for the "table_plaque" slot, accepting 1080x1642 images and
     * a 350x300 express view. The first loaded ad is shown in the shared dialog, and errors are
     * only logged.
     */
    fun loadTtAd() {
        ttAdNative.loadNativeAd(
            AdSlot.Builder()
                .setCodeId(AdHelper.getCodeId(this, "table_plaque"))
                .setImageAcceptedSize(1080, 1642)
                .supportRenderControl()
                .setExpressViewAcceptedSize(350f, 300f)
                .setNativeAdType(AdSlot.TYPE_INTERACTION_AD).build(), object :
                TTAdNative.NativeAdListener {
                override fun onError(code: Int, message: String) {
                    log { "onError: $code  $message" }
                }

                override fun onNativeAdLoad(ads: MutableList<TTNativeAd>) {
                    interstitialAdDialog.setAdData(ttAd = ads[0])
                    interstitialAdDialog.show()
                }

            })
    }

    /**
     * Back presses are always consumed by returning true; every other key falls through to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the bookshelf tab, the fragment's handleBackPress runs first. When it returns
            // true the press is used up there, and the exit timer is left untouched.
            if (findViewById<LinearLayout>(R.id.ll_bookshelf).isSelected) {
                if (bookshelfFragment?.handleBackPress()!!) {

                } else {
                    // Worked example: a press at 10000 ms after one at 9000 ms gives a gap of
                    // 1000, which is not over 2000, so the app exits. A press at 12000 ms gives a
                    // gap of 3000, which shows the hint again and resets the timer.
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
                        lastBackPressTime = System.currentTimeMillis()
                    } else {
                        AppManager.getInstance().exitApp(applicationContext)
                    }
                }
                true
            } else {
                // The same two-press exit rule applies on every other tab.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
                    lastBackPressTime = System.currentTimeMillis()
                } else {
                    AppManager.getInstance().exitApp(applicationContext)
                }
                true
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    //显示Fragment
    fun showFragment(index: Int) {
        // Hiding, adding and showing are committed together, so after the switch only the chosen
        // tab's fragment is visible.
        val fragmentTransaction: FragmentTransaction =
            supportFragmentManager.beginTransaction()
        //隐藏所有fragment
        hideFragments(fragmentTransaction)
        when (index) {
            0 -> {
                // reset() clears the previous tab's bar settings first. Tabs 0 and 3 draw under
                // the status bar with light icons, while tabs 1 and 2 fit the system windows with
                // a white bar and dark icons.
                ImmersionBar.with(this)
                    .reset().fitsSystemWindows(false).statusBarDarkFont(false)
                    .navigationBarColor(R.color.black33).init()
                if (bookCityFragment == null) {
                    // The book-city fragment comes from getInstance, whereas the other three are
                    // constructed directly.
                    bookCityFragment = BookCityFragment.getInstance()
                    fragmentTransaction.add(R.id.content, bookCityFragment!!)
                }
                fragmentTransaction.show(bookCityFragment!!)
            }
            1 -> {
                ImmersionBar.with(this)
                    .reset().fitsSystemWindows(true).statusBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.black33).init()
                if (sortFragment == null) {
                    sortFragment = SortFragment()
                    fragmentTransaction.add(R.id.content, sortFragment!!)
                }
                fragmentTransaction.show(sortFragment!!)
            }
            2 -> {
                ImmersionBar.with(this)
                    .reset().fitsSystemWindows(true).statusBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.black33).init()
                if (bookshelfFragment == null) {
                    bookshelfFragment = BookshelfFragment()
                    fragmentTransaction.add(R.id.content, bookshelfFragment!!)
                }
                fragmentTransaction.show(bookshelfFragment!!)
            }
            3 -> {
                ImmersionBar.with(this)
                    .reset().fitsSystemWindows(false).statusBarDarkFont(false)
                    .navigationBarColor(R.color.black33).init()
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                    fragmentTransaction.add(R.id.content, mineFragment!!)
                }
                fragmentTransaction.show(mineFragment!!)
            }
        }
        // An index outside 0..3 still commits, which leaves every fragment hidden.
        fragmentTransaction.commit()
    }

    //更新TabBack的颜色和字体的颜色
    fun updateTabSelection(index: Int) {
        // Clearing all four first keeps at most one tab selected. onKeyDown reads the bookshelf
        // view's selected state to decide which back handling applies.
        findViewById<LinearLayout>(R.id.ll_bookCity).isSelected = false
        findViewById<LinearLayout>(R.id.ll_sort).isSelected = false
        findViewById<LinearLayout>(R.id.ll_bookshelf).isSelected = false
        findViewById<LinearLayout>(R.id.ll_mine).isSelected = false
        when (index) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_bookCity).isSelected = true
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_sort).isSelected = true
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_bookshelf).isSelected = true
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_mine).isSelected = true
            }
        }
    }

    /**
     * Clicking the current tab again just re-selects and re-shows it; no new fragment is created.
     */
    override fun onClick(v: View) {
        interstitialAd?.loadAd()
        when (v.id) {
            R.id.ll_bookCity -> {
                updateTabSelection(0)
                showFragment(0)
            }
            R.id.ll_sort -> {
                updateTabSelection(1)
                showFragment(1)
            }
            R.id.ll_bookshelf -> {
                updateTabSelection(2)
                showFragment(2)
            }
            R.id.ll_mine -> {
                updateTabSelection(3)
                showFragment(3)
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        // The dialog is cancelled before super.onDestroy, while the activity still exists.
        interstitialAdDialog.cancel()
        super.onDestroy()
    }

    /**
     * Any new intent delivered to this running activity returns it to the book-city tab. Showing
     * the fragment before updating the tab row gives the same end state as initView.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        showFragment(0)
        updateTabSelection(0)
    }
}
