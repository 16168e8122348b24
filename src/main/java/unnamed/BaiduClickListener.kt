/*
 * Forwards each click on a view to the Baidu ad's handleClick.
 */
package unnamed

import android.view.View
import com.baidu.mobad.feeds.NativeResponse

class BaiduClickListener(private val response: NativeResponse) : View.OnClickListener {


    override fun onClick(v: View) {
        response.handleClick(v)
    }
}
