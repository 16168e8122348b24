/*
 * Base fragment whose subclasses supply a layout id and two set-up hooks. In onCreateView it
 * inflates that layout, creates a PreferenceStore and sets the slide transitions. In onViewCreated
 * it calls initViews and then initData. It also offers an ad loader that is built on first use,
 * and a loading dialog that showLoading opens and dismissLoading closes.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.google.android.material.transition.MaterialSharedAxis

abstract class AdFragment : Fragment(), View.OnClickListener {

    /**
     * Built on first use from requireContext, so reading it before the fragment is attached to a
     * context throws.
     */
    val adNative: TTAdNative by lazy {
        TTAdSdk.getAdManager().createAdNative(requireContext())
    }
    private var viewCreated = false
    private var rootView: View? = null
    var preferenceStore: PreferenceStore? = null
    private var dialog: Dialog? = null
    private var viewCache: HashMap<Any, Any>? = null

    abstract fun getLayoutId():Int

    abstract fun initViews()

    abstract fun initData()


    /**
     * Does nothing when there is no dialog; a dialog that is not showing is left in place and
     * keeps its reference, and only a showing one is dismissed and cleared.
     */
    fun dismissLoading() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    fun showLoading() {
        // Any previous dialog is replaced without being dismissed, so call dismissLoading first.
        dialog = LoadingDialog(requireActivity())
        dialog!!.show()
    }

    /**
     * 返回Fragment的根布局
     *
     * @return View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false)

        // 仓库
        preferenceStore = PreferenceStore(requireActivity())

        // 转化动画
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false).apply { duration = 500 }
        // Return and exit pass true for the forward flag, while enter and reenter pass false, so
        // each pair slides along the X axis in opposite directions, each over 500 ms.
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, true).apply { duration = 500 }
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false).apply { duration = 500 }
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true).apply { duration = 500 }

        return rootView

    }

    /**
     *  初始化视图和数据
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // initViews runs before initData, so data set-up can rely on the views that initViews has
        // prepared.
        initViews()
        initData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!viewCreated) {

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clearViewCache is open, so a subclass holding its own view references can release them
        // here.
        clearViewCache()
    }

}
