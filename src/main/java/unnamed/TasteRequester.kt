/*
 * Builds three authorized form posts to the taste endpoints and sends each only when the network
 * check passes. Each one reads the token and user fields from the caller's preference store, shows
 * the loading indicator, and hands the reply to a StringResponseCallback configured by the
 * caller's init block. When offline, the request is built but never sent, and the callback is
 * never called.
 */
package unnamed

import com.bridalia.honeypomelo.base.BaseAty
import com.zhy.http.okhttp.OkHttpUtils

/**
 * Reading-taste requests: the tastes offered for the user's gender, the user's chosen tastes, and
 * saving the chosen ones. Each shows the loading indicator and runs only when online.
 */
class TasteRequester : BaseNovelApi() {
    //阅读偏好列表
    fun requestTasteList(context: BaseAty, init: StringResponseCallback.() -> Unit) {
        // Both reads pass String defaults, so PreferenceStore takes its getString branch and the
        // casts to String hold.
        val call = OkHttpUtils.post()
                .url("https://novels.example/novelsApp/mobilePlatform/selectReadTaste")
                .addHeader("Authorization", "Bearer " + context.preferenceStore!!["TOKEN", ""] as String)
                .addParams("genderType", context.preferenceStore!!["USER_SEX", "0"] as String)
                .build()
        // The loading indicator appears only when the call is actually made.
        if (!NetworkUtils.isNetworkUnavailable(context)) {
            context.showLoading()
            call.execute(StringResponseCallback().configure(init))
        }
    }

    //用户已选的阅读偏好
    fun requestSelectedTastes(context: BaseAty, init: StringResponseCallback.() -> Unit) {
        val call = OkHttpUtils.post()
                .url("https://novels.example/novelsApp/mobilePlatform/selectUserReadTaste")
                .addHeader("Authorization", "Bearer " + context.preferenceStore!!["TOKEN", ""] as String)
                .addParams("userId", context.preferenceStore!!["USER_ID", ""] as String)
                .build()
        if (!NetworkUtils.isNetworkUnavailable(context)) {
            context.showLoading()
            call.execute(StringResponseCallback().configure(init))
        }
    }

    //保存阅读偏好，ids 以逗号分隔
    fun postSelectedTastes(context: BaseAty, ids: String, init: StringResponseCallback.() -> Unit) {
        // ids is sent as one form field, exactly as the caller passes it.
        val call = OkHttpUtils.post()
                .url("https://novels.example/novelsApp/mobilePlatform/updateUserReadTaste")
                .addHeader("Authorization", "Bearer " + context.preferenceStore!!["TOKEN", ""] as String)
                .addParams("userId", context.preferenceStore!!["USER_ID", ""] as String)
                .addParams("ids", ids)
                .build()
        if (!NetworkUtils.isNetworkUnavailable(context)) {
            context.showLoading()
            call.execute(StringResponseCallback().configure(init))
        }
    }
}
