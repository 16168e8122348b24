/*
 * Sends two bookshelf POST requests through OkHttpUtils, one deleting a novel and one listing
 * favorites, and both read USER_ID from the fragment's preferenceStore. Each request is built
 * first and executed only when the network check passes; otherwise the supplied StringCallback is
 * never called.
 */
package unnamed

import com.bridalia.honeypomelo.bean.BookshelfDataBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

class BookshelfApi : BaseNovelApi() {
    fun deleteSelectedBooks(context: ShelfFragment, bean: BookshelfDataBean, callback: StringCallback) {
        // The !! and as String throw if preferenceStore is null or USER_ID holds a non-string
        // value.
        OkHttpUtils.post()
                .url("https://api.example/novelsApp/mobilePlatform/deleteSelectedBooks")
                .addParams("novelId", "${bean.novelId}")
                .addParams("userId", context.preferenceStore!!["USER_ID", ""] as String)
                .build()
                .apply {
                    if (!NetworkUtils.isNetworkUnavailable(context.requireContext())) {
                        execute(callback)
                    }
                }
    }

    fun selectFavoriteBooks(context: ShelfFragment, callback: StringCallback) {
        // Unlike deleteSelectedBooks, this request also sends the stored TOKEN as a Bearer
        // Authorization header.
        OkHttpUtils.post()
                .url("https://api.example/novelsApp/mobilePlatform/selectFavoriteBooks")

                .addHeader("Authorization", "Bearer ${context.preferenceStore!!["TOKEN", ""] as String}")
                .addParams("userId", context.preferenceStore!!["USER_ID", ""] as String)
                .build()
                .apply {
                    if (!NetworkUtils.isNetworkUnavailable(context.requireContext())) {
                        execute(callback)
                    }
                }
    }
}
