/*
 * Baidu ad interaction listener whose four callbacks all do nothing, for registrations that must
 * pass one.
 */
package unnamed

import com.baidu.mobad.feeds.NativeResponse

class EmptyBaiduInteractionListener : NativeResponse.AdInteractionListener {
    override fun onADExposed() {

    }

    override fun onAdUnionClick() {

    }

    override fun onAdClick() {

    }

    override fun onADStatusChanged() {

    }
}
