/*
 * Lazily created, process-wide facade over the BookService that ApiClient builds; each method
 * hands back the service's Observable unchanged.
 */
package unnamed;

import com.bridalia.honeypomelo.bean.BaseBean;
import com.bridalia.honeypomelo.bean.ChapterDataBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;

public class BookApi {
    public BookService api;

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    public static volatile BookApi instance;

    public static BookApi getInstance() {
        if (instance == null) {
            synchronized (BookApi.class) {
                if (instance == null) {
                    instance = new BookApi();
                }
            }
        }
        return instance;
    }

    public BookApi() {
        api = ApiClient.getInstance().createService();
    }

    public Observable<BaseBean> uploadHeadPic(String token, RequestBody userId, RequestBody file) {
        return api.uploadHeadPic(token, userId, file);
    }

    public Observable<ChapterDataBean> fetchChapter(String novelId, String chapterNum) {
        return api.getChapter(novelId, chapterNum);
    }
}
