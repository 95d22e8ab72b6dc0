package com.lanvibex.kotlin.baselibs.mvp

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class BaseModel : IModel {
    private val mCompositeDisposable = CompositeDisposable()

    override fun addDisposable(d: Disposable?) {
        d?.let { mCompositeDisposable.add(it) }
    }

    override fun onDetach() {
        mCompositeDisposable.clear()
    }
}
