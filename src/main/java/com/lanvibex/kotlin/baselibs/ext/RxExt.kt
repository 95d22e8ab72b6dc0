package com.lanvibex.kotlin.baselibs.ext

import com.lanvibex.kotlin.baselibs.bean.BaseBean
import com.lanvibex.kotlin.baselibs.mvp.IModel
import com.lanvibex.kotlin.baselibs.mvp.IView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

fun <T : BaseBean> Observable<T>.ss(
    model: IModel?,
    view: IView?,
    isShowLoading: Boolean = true,
    onSuccess: (T) -> Unit
) = ss(model, view, isShowLoading, onSuccess) {}

/**
 * 请求在 io 线程执行，结果回到主线程：code 200 交给 onSuccess，否则提示 msg 并调用 onFailed
 */
fun <T : BaseBean> Observable<T>.ss(
    model: IModel?,
    view: IView?,
    isShowLoading: Boolean,
    onSuccess: (T) -> Unit,
    onFailed: (String?) -> Unit
) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                if (isShowLoading) view?.showLoading()
                model?.addDisposable(d)
            }

            override fun onNext(t: T) {
                if (isShowLoading) view?.hideLoading()
                if (t.code == 200) {
                    onSuccess(t)
                } else {
                    view?.showDefaultMsg(t.msg ?: "请求失败")
                    onFailed(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                if (isShowLoading) view?.hideLoading()
                view?.showDefaultMsg("网络连接失败")
                onFailed(e.message)
            }

            override fun onComplete() {
            }
        })
}
