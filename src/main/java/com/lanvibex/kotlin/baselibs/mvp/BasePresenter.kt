package com.lanvibex.kotlin.baselibs.mvp

abstract class BasePresenter<M : IModel, V : IView> : IPresenter<V> {
    var mModel: M? = null
    var mView: V? = null

    abstract fun createModel(): M?

    override fun attachView(view: V) {
        mView = view
        mModel = createModel()
    }

    override fun detachView() {
        mModel?.onDetach()
        mModel = null
        mView = null
    }
}
