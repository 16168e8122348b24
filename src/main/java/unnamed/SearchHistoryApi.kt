/*
 * Wraps four search-related POST endpoints that each send the stored TOKEN as a Bearer
 * Authorization header, with userId or novelId parameters where needed. Every call builds the
 * request, runs the network check against the BaseAty, and only then executes it with a fresh
 * StringResponseCallback configured by the caller's init lambda. Three of the calls show the
 * activity's loading indicator before executing; clickHotSearch does not.
 */
package unnamed

import com.bridalia.honeypomelo.base.BaseAty
import com.zhy.http.okhttp.OkHttpUtils

class SearchHistoryApi : BaseNovelApi() {


    /**
     * Sends userId alongside the token; if the network check fails, neither showLoading nor init's
     * handlers run.
     */
    fun deleteSearchHistory(context: BaseAty, init: StringResponseCallback.() -> Unit) {
        OkHttpUtils.post()
                .url("https://api.example/novelsApp/mobilePlatform/deleteSearchHistory")

                .addHeader("Authorization", "Bearer ${context.preferenceStore!!.get("TOKEN","") as String}")
                .addParams("userId", context.preferenceStore!!.get("USER_ID","") as String)
                .build()
                .apply {
                    // result unused, the network check takes the context itself
                    context.activity
                    if (!NetworkUtils.isNetworkUnavailable(context)) {
                        // Loading is shown only after the check passes, so an offline call leaves
                        // no indicator to dismiss.
                        context.showLoading()
                        execute(StringResponseCallback().configure(init))
                    }
                }
    }

    /**
     * Takes the novel id as a caller-supplied string and sends no userId.
     */
    fun clickHotSearch(context: BaseAty, id: String, init: StringResponseCallback.() -> Unit) {
        OkHttpUtils.post()
                .url("https://api.example/novelsApp/mobilePlatform/clickHotSearch")

                .addHeader("Authorization", "Bearer ${context.preferenceStore!!.get("TOKEN","") as String}")
                .addParams("novelId", id)
                .build()
                .apply {
                    if (!NetworkUtils.isNetworkUnavailable(context)) {
                        execute(StringResponseCallback().configure(init))
                    }
                }
    }

    /**
     * Sends only the Authorization header, with no form parameters.
     */
    fun selectHotSearch(context: BaseAty, init: StringResponseCallback.() -> Unit) {
        OkHttpUtils.post()
                .url("https://api.example/novelsApp/mobilePlatform/selectHotSearch")

                .addHeader("Authorization", "Bearer ${context.preferenceStore!!.get("TOKEN","") as String}")
                .build()
                .apply {
                    // result unused, the network check takes the context itself
                    context.activity
                    if (!NetworkUtils.isNetworkUnavailable(context)) {
                        context.showLoading()
                        execute(StringResponseCallback().configure(init))
                    }
                }
    }
    /**
     * Same shape as deleteSearchHistory with a different endpoint: token header, userId parameter,
     * and loading shown before execute.
     */
    fun selectSearchHistory(context: BaseAty, init: StringResponseCallback.() -> Unit) {
        OkHttpUtils.post()
                .url("https://api.example/novelsApp/mobilePlatform/selectSearchHistory")

                .addHeader("Authorization", "Bearer ${context.preferenceStore!!.get("TOKEN","") as String}")
                .addParams("userId", context.preferenceStore!!.get("USER_ID","") as String)
                .build()
                .apply {
                    // result unused, the network check takes the context itself
                    context.activity
                    if (!NetworkUtils.isNetworkUnavailable(context)) {
                        context.showLoading()
                        execute(StringResponseCallback().configure(init))
                    }
                }
    }


}
