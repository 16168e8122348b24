/*
 * Sends reader requests to a novel service over HTTP POST with the stored token. Five methods show
 * the context's loading indicator and then execute with a callback that the caller's `init`
 * configures, but only after the network check passes; addBookHistory does the same without
 * showing loading. downloadChapters instead fetches each requested chapter through ChapterService
 * as an Rx stream observed on the main thread. Its success handler writes the fetched content into
 * the book's chapter beans, pushes them into the PageLoader and may reopen the current chapter.
 * Both handlers report failures through the caller's message function with an error icon.
 */
package unnamed

import com.bridalia.honeypomelo.base.BaseAty
import com.bridalia.honeypomelo.bean.BookDataBean
import com.bridalia.honeypomelo.bean.ChapterDataBean
import com.bridalia.honeypomelo.view.read.PageLoader
import com.bridalia.honeypomelo.view.read.TxtChapter
import com.zhy.http.okhttp.OkHttpUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import com.bridalia.honeypomelo.R

/**
 * Each call below posts a form request with a bearer token read from the preference store under "TOKEN"
 * (empty if absent) and hands the response to the callback that `init` configures.
 */
class ReaderApi : BaseNovelApi() {
    /**
     * Posts novelId. When the network is reported unavailable, nothing is sent and `init` is never
     * applied, so the caller receives no callback at all.
     */
    fun loadBookDetails(context: BaseAty, bookid: String, init: (StringResponseCallback) -> Unit) {
        val url = "https://reader-service.example/novelsApp/mobilePlatform/selectNovelsDetails"
        val call = OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Bearer ${context.preferenceStore!!["TOKEN", ""] as String}")
                .addParams("novelId", bookid)
                .build()
        // accessed before the network check; the value is not used
        context.activity
        if (!NetworkUtils.isNetworkUnavailable(context)) {
            context.showLoading()
            call.execute(StringResponseCallback().configure(init))
        }
    }

    /**
     * Same flow as loadBookDetails, but for the chapter list; `id` is sent unchanged as novelId.
     */
    fun loadChapterList(context: BaseAty, id: String, init: (StringResponseCallback) -> Unit) {
        val url = "https://reader-service.example/novelsApp/mobilePlatform/selectNovelsChapter"
        val call = OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Bearer ${context.preferenceStore!!["TOKEN", ""] as String}")
                .addParams("novelId", id)
                .build()
        // accessed before the network check; the value is not used
        context.activity
        if (!NetworkUtils.isNetworkUnavailable(context)) {
            context.showLoading()
            call.execute(StringResponseCallback().configure(init))
        }
    }

    /**
     * chapterId is an Int sent as its decimal text, so 42 goes out as "42".
     */
    fun loadChapterDetails(context: BaseAty, chapterId: Int, init: (StringResponseCallback) -> Unit) {
        val url = "https://reader-service.example/novelsApp/mobilePlatform/selectNovelsChapterDetails"
        val call = OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Bearer ${context.preferenceStore!!["TOKEN", ""] as String}")
                .addParams("chapterId", "$chapterId")
                .build()
        // accessed before the network check; the value is not used
        context.activity
        if (!NetworkUtils.isNetworkUnavailable(context)) {
            context.showLoading()
            call.execute(StringResponseCallback().configure(init))
        }
    }

    /**
     * Unlike the lookups, this also sends the stored USER_ID, or an empty string if it is absent,
     * plus the chapter count as text. The `!!` on preferenceStore throws if the store is null.
     */
    fun updateBookmark(context: BaseAty, bookid: String, chapterCount: Int, init: (StringResponseCallback) -> Unit) {
        "updateBookmark: $bookid"
        "updateBookmark: $chapterCount"
        val url = "https://reader-service.example/novelsApp/mobilePlatform/updateBookmark"
        val call = OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Bearer ${context.preferenceStore!!["TOKEN", ""] as String}")
                .addParams("userId", context.preferenceStore!!["USER_ID", ""] as String)
                .addParams("novelId", bookid)
                .addParams("chapterCount", "$chapterCount")
                .build()
        // accessed before the network check; the value is not used
        context.activity
        if (!NetworkUtils.isNetworkUnavailable(context)) {
            context.showLoading()
            call.execute(StringResponseCallback().configure(init))
        }
    }

    /**
     * bookId is an Int here and is sent as text alongside the USER_ID.
     */
    fun addFavorite(context: BaseAty, bookId: Int, init: (StringResponseCallback) -> Unit) {
        val url = "https://reader-service.example/novelsApp/mobilePlatform/addFavoriteBooks"
        val call = OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Bearer ${context.preferenceStore!!["TOKEN", ""] as String}")
                .addParams("userId", context.preferenceStore!!["USER_ID", ""] as String)
                .addParams("novelId", "$bookId")
                .build()
        // accessed before the network check; the value is not used
        context.activity
        if (!NetworkUtils.isNetworkUnavailable(context)) {
            context.showLoading()
            call.execute(StringResponseCallback().configure(init))
        }
    }

    /**
     * The chapter id is read from the book's chapter list at chapterPos while the request is being
     * built, before the network check. chapterPos must therefore be a valid index into that list
     * even when nothing is sent.
     */
    fun addBookHistory(context: BaseAty,chapterPos:Int,book:BookDataBean, init: (StringResponseCallback) -> Unit) {
        val url = "https://reader-service.example/novelsApp/mobilePlatform/addBookHistory"
        val call = OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Bearer ${context.preferenceStore!!["TOKEN", ""] as String}")
                .addParams("userId", context.preferenceStore!!["USER_ID", ""] as String)
                .addParams("novelId", "${book.id}")
                .addParams("chapterId", "${book.getBookDataBeans().get(chapterPos).id}")
                .build()
        if (!NetworkUtils.isNetworkUnavailable(context)) {
                call.execute(StringResponseCallback().configure(init))
        }
    }


    /**
     * Returns without any request if the network is unavailable. Otherwise it starts one
     * subscription per chapter in requestChapters without waiting on earlier ones; an empty list
     * starts nothing.
     */
    fun downloadChapters(
            context: BaseAty,
            disposable: CompositeDisposable,
            requestChapters: List<TxtChapter>,
            chapterPos: Int,
            mPageLoader: PageLoader,
            book: BookDataBean,
            showmsg: (String, Int) -> Unit
    ) {
        if (NetworkUtils.isNetworkUnavailable(context))
                return
        // Each subscription is added to `disposable`, so disposing that composite cancels every
        // chapter fetch still outstanding.
        requestChapters.forEach { chapter ->
            disposable.add(
                    ChapterService.getInstance().getChapterData(
                            "Bearer ${context.preferenceStore!!["TOKEN", ""] as String}",
                            chapter.chapterId
                    )
                            .observeOn(RxSchedulers.mainThread())
                            .subscribe(ChapterSuccessHandler(chapter, disposable, context, book, mPageLoader, chapterPos, showmsg),
                                    ChapterErrorHandler(disposable, context, book, mPageLoader, chapterPos, showmsg))
            )
        }
    }

    /**
     * Handles one chapter's response and keeps the chapter, the book that receives the content,
     * the loader and the position to compare against.
     */
    class ChapterSuccessHandler(private val chapter: TxtChapter,
                                   disposable: CompositeDisposable,
                                   context: BaseAty, private val book: BookDataBean, private val loader: PageLoader,
                                   private val chapterPos: Int,
                                   private val showMsg: (String, Int) -> Unit) : Consumer<ChapterDataBean> {
        override fun accept(bean: ChapterDataBean) {
            // A status of 1 counts as success; any other status shows the server's message with
            // the error icon.
            if (bean.status == 1) {
                // Beans are matched by id against the chapter id after toInt(). Every bean with a
                // matching id gets the content, not only the first one.
                book.bookDataBeans.forEach {
                    if (it.id == chapter.chapterId.toInt()) {
                        it.content = bean?.data
                    }
                }
                // The updated bean list is assigned to the loader's book before refreshChapterList
                // runs, so the refresh sees the new content.
                loader.collBook.bookDataBeans = book.bookDataBeans
                loader.refreshChapterList()
                // The loader's chapter is reopened only when it is still on `chapterPos`, the
                // chapter just downloaded.
                if (loader.getmCurChapterPos() == chapterPos) {
                    loader.openChapter()
                }
            } else {
                // If the message is null, the string template yields the literal text null.
                showMsg("${bean?.message}", R.mipmap.iv_error)
            }
        }
    }

    /**
     * Only showMsg is kept, so a failed fetch leaves the book and the loader unchanged.
     */
    class ChapterErrorHandler(disposable: CompositeDisposable, context: BaseAty, book: BookDataBean, loader: PageLoader, chapterPos: Int,
                              private val showMsg: (String, Int) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            // A throwable without a message is shown as the text null.
            showMsg("${e.message}", R.mipmap.iv_error)
        }
    }
}
