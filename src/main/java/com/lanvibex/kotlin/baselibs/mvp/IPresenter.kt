package com.lanvibex.kotlin.baselibs.mvp

interface IPresenter<in V : IView> {
    fun attachView(view: V)
    fun detachView()
}
