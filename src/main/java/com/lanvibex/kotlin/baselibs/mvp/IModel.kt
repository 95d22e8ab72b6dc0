package com.lanvibex.kotlin.baselibs.mvp

import io.reactivex.rxjava3.disposables.Disposable

interface IModel {
    fun addDisposable(d: Disposable?)
    fun onDetach()
}
