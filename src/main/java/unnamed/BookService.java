package unnamed;

import com.bridalia.honeypomelo.bean.BaseBean;
import com.bridalia.honeypomelo.bean.ChapterDataBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The book endpoints served through Retrofit (see ApiClient).
 */
public interface BookService {
    /** Uploads the user's avatar: the user id as text and the image file. */
    @Multipart
    @POST("novelsApp/mobilePlatform/uploadHeadPic")
    Observable<BaseBean> uploadHeadPic(@Header("Authorization") String token, @Part("userId") RequestBody userId,
                                    @Part("file\"; filename=\"head.jpg") RequestBody file);

    /** A chapter by its 1-based number in the novel. */
    @FormUrlEncoded
    @POST("novelsApp/mobilePlatform/selectNovelsChapterByNum")
    Observable<ChapterDataBean> getChapter(@Field("novelId") String novelId, @Field("chapterNum") String chapterNum);

    /** A chapter's text by its id. */
    @FormUrlEncoded
    @POST("novelsApp/mobilePlatform/selectNovelsChapterDetails")
    Observable<ChapterDataBean> getChapterData(@Header("Authorization") String token, @Field("chapterId") String chapterId);
}
