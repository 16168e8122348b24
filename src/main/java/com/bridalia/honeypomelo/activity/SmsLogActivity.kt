/*
 * Logs a user in either with a phone number plus SMS code or through a carrier one-key login SDK.
 * initView starts the one-key flow as soon as the screen is built, and initData routes five
 * clickable views to onClick, which checks the input before calling sendSmsCode or
 * loginWithSmsCode. Each server call posts form parameters including channelId from
 * preferenceStore, parses the JSON reply with the shared Gson, and treats status 1 as success.
 * Both login paths then either open GenderActivity or store the gender and finish. The
 * countDownTimer field links sendSmsCode to onDestroy.
 */
package com.bridalia.honeypomelo.activity

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.base.BaseAty
import com.bridalia.honeypomelo.bean.BaseBean
import com.bridalia.honeypomelo.bean.SYSDKBean
import com.bridalia.honeypomelo.bean.TokenBean
import com.bridalia.honeypomelo.bean.UserBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import kotlinx.android.synthetic.main.activity_sms_log.*
import unnamed.LoginViewFactory
import unnamed.LoginSdkManager
import okhttp3.Call
import unnamed.GsonHolder
import unnamed.NetworkUtils
import unnamed.TipDialog

/**
 * Login screen offering SMS-code login and carrier one-key login; on success it stores the user
 * id, phone, channel id and, when present, gender via preferenceStore.
 */
class SmsLogActivity : BaseAty() {
    /**
     * Holds the resend countdown started after a successful send, kept as a field so onDestroy can
     * cancel it and stop ticks writing to tv_getCode after the screen is gone; each successful
     * send replaces it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_sms_log
    }

    override fun initView() {
        // Running the one-key setup here means the SIM check and preLogin happen when the screen
        // opens, before any tap.
        initOneKeyLogin()
    }

    override fun initData() {
        // All five views share this activity as listener, and onClick tells them apart by view id.
        tv_getCode.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        tv_oneClick.setOnClickListener(this)
        tv_userAgreement.setOnClickListener(this)
        tv_privacyPolicy.setOnClickListener(this)
    }

    /**
     * 获取验证码
     */
    private fun sendSmsCode() {
        // Returning before showLoading means no loading state is entered that would need
        // dismissing.
        if (NetworkUtils.isNetworkUnavailable(this)) {
            return
        }
        // Every callback path below calls dismissLoading first, which pairs with this call.
        showLoading()
        OkHttpUtils.post()
            .url("https://app-server.example/novelsApp/mobilePlatform/sendMessageForApp")
            .addParams("mobilePhone", et_phone.text.toString())
            .addParams("channelId", preferenceStore!!.get("CHANNEL_ID", "1") as String)
            .build()
            .execute(object : StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    dismissLoading()
                    val bean = GsonHolder.instance.gson.fromJson(response, BaseBean::class.java)
                    // Any status other than 1 shows the server's message in an error tip and
                    // starts no countdown.
                    if (bean.status == 1) {
                        // The total is 1 * 60 * 1000 = 60,000 ms with 1,000 ms ticks, and integer
                        // division sets the label: for example, 59,990 ms left gives 59990 / 1000
                        // = 59, shown as "59s".
                        countDownTimer = object : CountDownTimer(1 * 60 * 1000.toLong(), 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Clickability is turned off on every tick, so repeated taps
                                // cannot send another code while the countdown runs.
                                tv_getCode.isClickable = false
                                tv_getCode.text = "${millisUntilFinished / 1000}s"
                            }

                            // When the countdown ends, the button becomes clickable again with a
                            // resend label.
                            override fun onFinish() {
                                tv_getCode.isClickable = true
                                tv_getCode.text = "重新获取"
                            }
                        }
                        countDownTimer!!.start()
                        hideSoftInput()
                    } else {
                        // Every tip on this screen uses the same sequence: build a TipDialog, call
                        // showTip, then call cancel.
                        TipDialog(this@SmsLogActivity).apply {
                            showTip(bean.message, R.mipmap.iv_error)
                            cancel()
                        }
                    }
                }

                // A failed send only clears loading and shows no tip, unlike the two login calls.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    dismissLoading()
                }
            })
    }

    /**
     * 登陆
     */
    private fun loginWithSmsCode() {
        if (NetworkUtils.isNetworkUnavailable(this)) {
            return
        }
        showLoading()

        // The server receives the code under the name "number"; onClick has already required an
        // 11-character valid phone and a 6-character code.
        OkHttpUtils.post()
            .url("https://app-server.example/novelsApp/mobilePlatform/login")
            .addParams("mobilePhone", et_phone.text.toString())
            .addParams("channelId",  preferenceStore!!.get("CHANNEL_ID", "1") as String)
            .addParams("number", et_code.text.toString())
            .build()
            .execute(object : StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    dismissLoading()
                    // On status 1, data is dereferenced with !!, so a successful reply without
                    // data throws here.
                    val bean = GsonHolder.instance.gson.fromJson(response, UserBean::class.java)
                    if (bean.status == 1) {
                        // The four values are written before the gender check so GenderActivity
                        // can read the logged-in user from preferenceStore.
                        preferenceStore?.put("LOGIN_STATUS", true)
                        preferenceStore?.put("USER_ID", bean.data!!.id)
                        preferenceStore?.put("PHONE_NUMBER", bean.data!!.mobilePhone)
                        preferenceStore?.put("CHANNEL_ID", bean.data!!.channelId)
                        TipDialog(this@SmsLogActivity).apply {
                            showTip("登录成功", R.mipmap.iv_success)
                            cancel()
                        }

                        // A null gender opens GenderActivity without finishing, so this screen
                        // stays on the back stack; a known gender is saved as USER_SEX and the
                        // screen closes.
                        if (bean.data?.gender == null) {
                            startActivity(Intent(this@SmsLogActivity, GenderActivity::class.java))
                        } else {
                            preferenceStore?.put("USER_SEX", bean.data!!.gender)
                            finish()

                        }
                    } else {
                        TipDialog(this@SmsLogActivity).apply {
                            showTip(bean.message, R.mipmap.iv_error)
                            cancel()
                        }
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // Kotlin's nullable toString turns a null exception into the text "null"
                    // instead of throwing.
                    e.toString().loge()
                    dismissLoading()
                    TipDialog(this@SmsLogActivity).apply {
                        // If either the exception or its message is null, the tip shows the text
                        // "null".
                        showTip(e?.message.toString(), R.mipmap.iv_error)
                        cancel()
                    }
                }
            })
    }


    /**
     * Posts the carrier token with type "1" and handles success the same way as loginWithSmsCode,
     * but failure shows a fixed message instead of the server's.
     */
    private fun oneKeyLogin(token: String) {
        "oneKeyLogin: $token".loge()
        if (NetworkUtils.isNetworkUnavailable(this)) {
            return
        }
        showLoading()
        OkHttpUtils.post().url("https://app-server.example/novelsApp/mobilePlatform/OneKeyLogin")
            .addParams("token", token)
            .addParams("channelId", preferenceStore!!.get("CHANNEL_ID", "1") as String)
            .addParams("type", "1")
            .build()
            .execute(object : StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    dismissLoading()
                    val bean = GsonHolder.instance.gson.fromJson(response, UserBean::class.java)
                    // The same session values are written here before the gender branch as in the
                    // SMS login path.
                    if (bean.status == 1) {
                        preferenceStore?.put("LOGIN_STATUS", true)
                        preferenceStore?.put("USER_ID", bean.data!!.id)
                        preferenceStore?.put("PHONE_NUMBER", bean.data!!.mobilePhone)
                        preferenceStore?.put("CHANNEL_ID", bean.data!!.channelId)
                        TipDialog(this@SmsLogActivity).apply {
                            showTip("登录成功", R.mipmap.iv_success)
                            cancel()
                        }

                        if (bean.data?.gender == null) {
                            startActivity(Intent(this@SmsLogActivity, GenderActivity::class.java))
                        } else {
                            preferenceStore?.put("USER_SEX", bean.data!!.gender)
                            finish()
                        }
                    } else {
                        TipDialog(this@SmsLogActivity).apply {
                            // The server's message is not shown here; the user is pointed to SMS
                            // login instead.
                            showTip("一键登录失败，请尝试短信登录", R.mipmap.iv_error)
                            cancel()
                        }
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    e.toString().loge()
                    dismissLoading()
                    TipDialog(this@SmsLogActivity).apply {
                        showTip(e?.message.toString(), R.mipmap.iv_error)
                        cancel()
                    }
                }
            })
    }

    /**
     * 初始化一键登录
     */
    private fun initOneKeyLogin() {

        //判断是否插入手机卡
        val hasSimCard = NetworkUtils.hasSimCard(this)
        // Without a SIM, the method returns before the SDK is configured, so neither preLogin nor
        // its callbacks run.
        if (!hasSimCard) {
            TipDialog(this@SmsLogActivity).apply {
                showTip("检测到您未安装sim卡，一键登录功能无法使用", R.mipmap.iv_error)
                cancel()
            }
            return
        }

        // The config is set before preLogin, so the SDK uses the layout built by LoginViewFactory.
        LoginSdkManager.getInstance().setConfig(LoginViewFactory.createLoginConfig(applicationContext))
        // The first lambda handles the preliminary result; the trailing lambda is the one that
        // parses a token on code 1000 and calls oneKeyLogin.
        LoginSdkManager.getInstance().preLogin(true, { code, data ->
            "initView: $code   $data".loge()
            val sdkBean = GsonHolder.instance.gson.fromJson(data, SYSDKBean::class.java)
            // In this first callback, only 1023, 1003 and 1031 set a tip text; any other non-1000
            // code reaches cancel without showTip.
            if (code != 1000) {
                TipDialog(this@SmsLogActivity).apply {
                    when (code) {
                        1023 -> showTip("请打开移动网络", R.mipmap.iv_error)
                        1003 -> showTip("请打开移动网络", R.mipmap.iv_error)
                        1031 -> showTip("点击太快，请稍等一下", R.mipmap.iv_error)
                    }
                    cancel()
                }
            }

        }) { code, data ->
            "initView: $code   $data".loge()
            // The auth page is quit before the token is parsed and the server login starts.
            if (code == 1000) {
                LoginSdkManager.getInstance().quitAuthPage()

                val bean = GsonHolder.instance.gson.fromJson(data, TokenBean::class.java)
                oneKeyLogin(bean.token)
            } else {
                val sysdkBean = GsonHolder.instance.gson.fromJson(data, SYSDKBean::class.java)

                TipDialog(this@SmsLogActivity).apply {
                    // Each listed code has its own message, and any other code falls to the
                    // generic suggestion to use SMS login.
                    when (code) {
                        1001 -> {
                            showTip("运营商通道关闭", R.mipmap.iv_error)
                            cancel()
                        }
                        1002 -> {
                            showTip("运营商信息获取失败", R.mipmap.iv_error)
                            cancel()
                        }
                        1007 ->{
                            showTip("网络请求超时，请切换至移动网络或使用短信登录", R.mipmap.iv_error)
                            cancel()
                        }
                        1031 -> {
                            showTip("请求频繁", R.mipmap.iv_error)
                            cancel()
                        }
                        1032 -> {
                            showTip("您的账号已被禁用该服务", R.mipmap.iv_error)
                            cancel()
                        }
                        else -> {
                            showTip("一键登录失败，请尝试短信登录", R.mipmap.iv_error)
                            cancel()
                        }
                    }
                }
                // Quitting here as well means the auth page closes on failure too, after the tip
                // is shown.
                LoginSdkManager.getInstance().quitAuthPage()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_getCode -> {
                // The length check and isPhoneValid both read the current text, so a number must
                // be exactly 11 characters and also pass validation.
                if (et_phone.text.toString().length == 11
                    && NetworkUtils.isPhoneValid(et_phone.text.toString())) {
                    sendSmsCode()
                } else {
                    TipDialog(this@SmsLogActivity).apply {
                        showTip("请输入正确的手机号码", R.mipmap.iv_error)
                        cancel()
                    }
                }

            }
            R.id.tv_login -> {
                if (et_phone.text.toString().length == 11
                    && NetworkUtils.isPhoneValid(et_phone.text.toString())) {
                    // The code is checked only after the phone passes, so a bad phone is reported
                    // first: for example, a 10-character phone with any code shows the phone tip.
                    if (et_code.text.toString().length != 6) {
                        TipDialog(this@SmsLogActivity).apply {
                            showTip("请输入正确的验证码", R.mipmap.iv_error)
                            cancel()
                        }
                        return
                    }
                    loginWithSmsCode()
                } else {
                    TipDialog(this@SmsLogActivity).apply {
                        showTip("请输入正确的手机号码", R.mipmap.iv_error)
                        cancel()
                    }
                    return
                }

            }
            R.id.tv_userAgreement -> {
                // The agreement pages open in WebActivity instead of an external browser.
                WebActivity.launch(this, "http://app-server.example/AppAgreement/UserAgreement.html")
            }
            R.id.tv_privacyPolicy -> {
                WebActivity.launch(this, "http://app-server.example/AppAgreement/PrivacyPolicy.html")
            }
            R.id.tv_oneClick -> {
                // Each tap repeats the full setup, including the SIM check and setConfig, before
                // preLogin runs again.
                initOneKeyLogin()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling and clearing the timer stops any remaining onTick or onFinish calls from
        // touching views after destruction.
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
