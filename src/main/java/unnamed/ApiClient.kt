/*
 * Builds one Retrofit instance for the book endpoints, with Gson for JSON bodies and RxJava2
 * return types that subscribe on the io scheduler. uploadAvatar adapts the multipart upload to a
 * Single.
 */
package unnamed

import com.bridalia.honeypomelo.bean.BaseBean
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the one Retrofit instance of the book endpoints; requests run on the io scheduler.
 */
class ApiClient {
    private val retrofit = Retrofit.Builder()
        .baseUrl("https://reader-service.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()

    /**
     * Each call creates a new service proxy that shares this Retrofit instance.
     */
    fun createService(): BookService = retrofit.create(BookService::class.java)

    /**
     * singleOrError emits an error if the call's Observable completes without an item.
     */
    fun uploadAvatar(token: String, userId: RequestBody, file: RequestBody): Single<BaseBean> =
        createService().uploadHeadPic(token, userId, file).singleOrError()

    companion object {
        // Kotlin's lazy is synchronized by default, so the first reader builds the only instance.
        @JvmStatic
        val instance: ApiClient by lazy { ApiClient() }
    }
}
