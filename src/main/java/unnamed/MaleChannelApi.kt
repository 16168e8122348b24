/*
 * Builds authorized POST requests to novel endpoints and passes the responses to the caller's
 * StringCallback. Each method reads TOKEN from the fragment's preferenceStore into a Bearer
 * header, adds one form parameter and builds the request. It executes the request only when
 * NetworkUtils does not report the network unavailable; otherwise nothing is sent and this code
 * never invokes the callback. A null preferenceStore or a non-String TOKEN throws.
 */
package unnamed

import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

/**
 * All four methods repeat the same header and network guard, so a change to either must be made in
 * each.
 */
class MaleChannelApi : BaseNovelApi() {

    /**
     * The takeIf returns the request when the network is unavailable, so the elvis skips execute.
     * The location parameter is fixed at 1.
     */
    fun fetchBanners(context: ShelfFragment, callback: StringCallback) {
        OkHttpUtils.post()
                .url("https://novels.example/novelsApp/mobilePlatform/selectBannerByLocation")
                .addHeader("Authorization", "Bearer " + (context.preferenceStore!!.get("TOKEN", "") as String))
                .addParams("location", "1")
                .build()
                .also { request ->
                    request.takeIf { NetworkUtils.isNetworkUnavailable(context.requireContext()) }
                            ?: request.execute(callback)
                }
    }

    /**
     * Sends id unchanged as tags and differs from selectNovelsByTags only in endpoint.
     */
    fun changeNovelsByTags(context: ShelfFragment, id: String, callback: StringCallback) {
        OkHttpUtils.post()
                .url("https://novels.example/novelsApp/mobilePlatform/changeNovelsByTagsLimit")
                .addHeader("Authorization", "Bearer " + (context.preferenceStore!!.get("TOKEN", "") as String))
                .addParams("tags", id)
                .build()
                .also { request ->
                    request.takeIf { NetworkUtils.isNetworkUnavailable(context.requireContext()) }
                            ?: request.execute(callback)
                }
    }

    fun selectNovelsByTags(context: ShelfFragment, id: String, callback: StringCallback) {
        OkHttpUtils.post()
                .url("https://novels.example/novelsApp/mobilePlatform/selectNovelsByTagsLimit")
                .addHeader("Authorization", "Bearer " + (context.preferenceStore!!.get("TOKEN", "") as String))
                .addParams("tags", id)
                .build()
                .also { request ->
                    request.takeIf { NetworkUtils.isNetworkUnavailable(context.requireContext()) }
                            ?: request.execute(callback)
                }
    }

    /**
     * Sends type fixed at 1 and takes no caller input.
     */
    fun selectTagsNames(context: ShelfFragment, callback: StringCallback) {
        OkHttpUtils.post()
                .url("https://novels.example/novelsApp/mobilePlatform/selectTagsNameByType")
                .addHeader("Authorization", "Bearer " + (context.preferenceStore!!.get("TOKEN", "") as String))
                .addParams("type", "1")
                .build()
                .also { request ->
                    request.takeIf { NetworkUtils.isNetworkUnavailable(context.requireContext()) }
                            ?: request.execute(callback)
                }
    }

}
