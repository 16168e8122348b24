/*
 * Base activity that registers itself with AppManager on create and removes itself on destroy. It
 * builds a PreferenceStore, sets the layout from getLayoutId, styles the status and navigation
 * bars, then calls initView and initData in that order. Subclasses supply those three abstract
 * methods. showLoading creates one loading dialog on first use and reuses it. dismissLoading drops
 * it, and finish also hides the soft keyboard.
 */
package com.bridalia.honeypomelo.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.bridalia.honeypomelo.R
import unnamed.AppManager
import unnamed.LoadingDialog
import unnamed.PreferenceStore

abstract class BaseAty : AppCompatActivity(), View.OnClickListener {

    private var loadingDialog: Dialog? = null
    var preferenceStore:PreferenceStore?=null

    private var inputMethodManager: InputMethodManager? = null

    val activity: BaseAty get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
        preferenceStore=PreferenceStore(this)
        // The layout is set before initView and initData run, so views from getLayoutId already
        // exist when subclasses set them up.
        setContentView(getLayoutId())
        initImmersionBar()
        initView()
        initData()
    }

    fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.black33)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (inputMethodManager != null)
            inputMethodManager = null
        AppManager.getInstance().removeActivity(this)
        // cancel runs only if a dialog was created, so a dialog still showing is closed with the
        // activity.
        loadingDialog?.cancel()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * A call while the dialog is already showing does nothing. No dialog is shown once the
     * activity is destroyed.
     */
    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        if (!loadingDialog!!.isShowing) {
            if (!this.isDestroyed) {
                loadingDialog!!.show()
            }
        }
    }

    fun dismissLoading() {
        loadingDialog?.apply {
            if (isShowing) {
                if (!this@BaseAty.isDestroyed) {
                    dismiss()
                }
                // The reference is cleared only when the dialog was showing. A dialog that exists
                // but is hidden is kept for the next showLoading.
                loadingDialog = null
            }
        }
    }

    override fun finish() {
        super.finish()
        // The keyboard is hidden only if some view still has focus. Otherwise hideSoftInput just
        // caches the manager.
        hideSoftInput()
    }

    fun hideSoftInput() {
        val currentFocus = currentFocus
        if (inputMethodManager == null) {
            // The manager is looked up once and cached here. onDestroy sets it back to null.
            inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }

        if (currentFocus != null && inputMethodManager != null) {
            inputMethodManager!!.hideSoftInputFromWindow(
                currentFocus.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()
}
