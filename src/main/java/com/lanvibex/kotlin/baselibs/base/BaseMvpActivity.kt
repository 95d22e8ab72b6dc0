package com.lanvibex.kotlin.baselibs.base

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.lanvibex.kotlin.baselibs.mvp.IPresenter
import com.lanvibex.kotlin.baselibs.mvp.IView

abstract class BaseMvpActivity<V : IView, P : IPresenter<V>> : AppCompatActivity(), IView {

    var mPresenter: P? = null

    abstract fun createPresenter(): P?

    abstract fun attachLayoutRes(): Int

    open fun initData() {
    }

    open fun initView() {
    }

    abstract fun start()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(attachLayoutRes())
        mPresenter = createPresenter()
        mPresenter?.attachView(this as V)
        initData()
        initView()
        start()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
        mPresenter = null
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showDefaultMsg(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    /**
     * dark 为 true 时状态栏图标为深色
     */
    fun setStatusBarIcon(dark: Boolean) {
        BarUtils.setStatusBarLightMode(this, dark)
    }
}
