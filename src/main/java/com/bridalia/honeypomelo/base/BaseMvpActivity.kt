/*
 * The presenter is created and attached before super.onCreate, so it exists when BaseAty calls
 * initView and initData. It is detached before BaseAty tears down.
 */
package com.bridalia.honeypomelo.base

import android.os.Bundle
import unnamed.BasePresenter
import unnamed.MvpView

abstract class BaseMvpActivity<P : BasePresenter<*, *>> : BaseAty(), MvpView<P> {

    protected var presenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        //创建
        presenter = createPresenter()
        presenter?.attachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        presenter?.detachView()
        super.onDestroy()
    }

}
