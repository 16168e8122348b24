package unnamed

import com.baidu.mobad.feeds.NativeResponse
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/** One row of AdListAdapter: a normal item, a TT express ad or a Baidu feed ad. */
sealed class AdDataBean<T> {
    class NormalBean<T>(val data: T) : AdDataBean<T>()
    /**
     * T is unused here; it lets ad rows share one list with NormalBean<T>.
     */
    class TTAdBean<T>(val data: TTNativeExpressAd) : AdDataBean<T>()
    class BaiduAdBean<T>(val data: NativeResponse) : AdDataBean<T>()
}
