/*
 * Builds authenticated POST requests to the novel platform with OkHttpUtils and sends them only
 * when the network is available. Each method reads the token from the context's preference store
 * into a Bearer header and adds form parameters. It then runs the call with a
 * StringResponseCallback configured by the caller's init block. All but the history call show the
 * context's loading indicator before sending.
 */
package unnamed

import com.bridalia.honeypomelo.base.BaseAty
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.request.RequestCall

class BookDetailApi : BaseNovelApi() {
    //添加浏览历史记录
    fun addBookHistory(context: BaseAty, id: String, chapterId: String, init: StringResponseCallback.() -> Unit) {
        // Token and user id come from the preference store, defaulting to empty strings. The
        // !! throws if preferenceStore is null.
        val call = OkHttpUtils.post()
                .url("https://novels.example/novelsApp/mobilePlatform/addBookHistory")
                .addHeader("Authorization", "Bearer " + context.preferenceStore!!["TOKEN", ""] as String)
                .addParams("userId", context.preferenceStore!!["USER_ID", ""] as String)
                .addParams("novelId", id)
                .addParams("chapterId", chapterId).build()
        // Checks the context itself, while the other methods pass context.activity; when offline
        // the request is built but never executed and the init block is never applied.
        if (!NetworkUtils.isNetworkUnavailable(context)) {
            call.execute(StringResponseCallback().configure(init))
        }
    }

    //添加关注记录
    fun addFavoriteBooks(context: BaseAty, novelId: String, init: StringResponseCallback.() -> Unit) {
        // Same shape as addBookHistory minus chapterId, with the stored user id sent alongside the
        // novel id.
        val call = OkHttpUtils.post()
                .url("https://novels.example/novelsApp/mobilePlatform/addFavoriteBooks")
                .addHeader("Authorization", "Bearer " + context.preferenceStore!!["TOKEN", ""] as String)
                .addParams("userId", context.preferenceStore!!["USER_ID", ""] as String)
                .addParams("novelId", novelId).build()
        // Loading is shown only after the network check passes, so an offline call leaves no
        // spinner.
        if (!NetworkUtils.isNetworkUnavailable(context.activity)) {
            context.showLoading()
            call.execute(StringResponseCallback().configure(init))
        }
    }

    //小说详情
    fun selectNovelsDetails(context: BaseAty, id: String, init: StringResponseCallback.() -> Unit) {
        val call: RequestCall = OkHttpUtils.post()
                .url("https://novels.example/novelsApp/mobilePlatform/selectNovelsDetails")
                .addHeader("Authorization", "Bearer " + context.preferenceStore!!["TOKEN", ""] as String)
                .addParams("novelId", id).build()
        if (!NetworkUtils.isNetworkUnavailable(context.activity)) {
            context.showLoading()
            call.execute(StringResponseCallback().configure(init))
        }
    }

    //查看小说目录
    fun selectNovelsChapter(context: BaseAty, id: String, init: StringResponseCallback.() -> Unit) {
        val call = OkHttpUtils.post()
                .url("https://novels.example/novelsApp/mobilePlatform/selectNovelsChapter")
                .addHeader("Authorization", "Bearer " + context.preferenceStore?.get("TOKEN", ""))
                .addParams("novelId", id).build()
        if (!NetworkUtils.isNetworkUnavailable(context.activity)) {
            context.showLoading()
            call.execute(StringResponseCallback().configure(init))
        }
    }

}
