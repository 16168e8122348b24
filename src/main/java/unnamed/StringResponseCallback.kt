package unnamed

import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call

class StringResponseCallback : StringCallback() {

   private var successCallback: ((String) -> Unit)? = null
   private var errorCallback: ((String) -> Unit)? = null
    fun setErrorCallback(callBack: (String) -> Unit){
        errorCallback = callBack
    }

    /**
     * 响应成功后执行的方法
     *
     * @param response 响应的内容（String），id 请求的ID
     */
    override fun onResponse(response: String?, id: Int) {
        // A null response throws NullPointerException here, before the success callback runs.
        successCallback?.invoke(response!!)
    }

    fun setSuccessCallback(callBack: (String) -> Unit){
        successCallback = callBack
    }

    fun onSuccess(callBack: (String) -> Unit) = setSuccessCallback(callBack)

    fun onError(callBack: (String) -> Unit) = setErrorCallback(callBack)


    /**
     * Builds and returns a new instance for init to configure; the receiver itself stays
     * unchanged.
     */
    fun configure(
        init: StringResponseCallback.() -> Unit
    ): StringResponseCallback {
        return StringResponseCallback().apply {
         init.invoke(this)
        }
    }

    /**
     * 发生异常时执行的方法
     *
     * @param call 请求的Call
     * @param e 发生异常中的错误
     * @param id 请求的ID
     */
    override fun onError(call: Call?, e: Exception?, id: Int) {
       // The error is passed as "message|id", for example "timeout|3"; a null exception gives
       // "null|3".
       errorCallback?.invoke("${e?.message}|$id")
    }
}
