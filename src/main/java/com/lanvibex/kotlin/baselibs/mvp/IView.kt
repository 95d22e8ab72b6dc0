package com.lanvibex.kotlin.baselibs.mvp

interface IView {
    fun showLoading()
    fun hideLoading()
    fun showDefaultMsg(msg: String)
}
