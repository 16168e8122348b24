/*
 * Lazily builds one shared ChapterService whose service comes from ApiClient, and passes the token
 * and chapter id unchanged to that service's chapter call, returning its Observable.
 */
package unnamed

import com.bridalia.honeypomelo.bean.ChapterDataBean
import io.reactivex.Observable

/**
 * Downloads chapter text (selectNovelsChapterDetails) through the book service.
 */
class ChapterService private constructor() {
    private val service = ApiClient.instance.createService()

    fun getChapterData(token: String, chapterId: String): Observable<ChapterDataBean> =
        service.getChapterData(token, chapterId)

    companion object {
        private val single by lazy { ChapterService() }

        @JvmStatic
        fun getInstance(): ChapterService = single
    }
}
