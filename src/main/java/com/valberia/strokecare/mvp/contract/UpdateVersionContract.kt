/*
 * Declares a version check and a request that sends a user id together with a client id. The
 * version request returns AppVersionInfo, but the View callback takes it as nullable, so the
 * screen has to handle a missing result; gtClient has no View callback.
 */
package com.valberia.strokecare.mvp.contract

import com.lanvibex.kotlin.baselibs.mvp.IModel
import com.lanvibex.kotlin.baselibs.mvp.IPresenter
import com.lanvibex.kotlin.baselibs.mvp.IView
import com.valberia.strokecare.http.res.AppVersionInfo
import com.valberia.strokecare.http.res.HttpResult
import io.reactivex.rxjava3.core.Observable

interface UpdateVersionContract {
    interface Model : IModel {
        fun gtClient(uid: String, cid: String): Observable<HttpResult<Any>>
        fun qurVersion(): Observable<HttpResult<AppVersionInfo>>
    }

    interface View : IView {
        fun qurVersionSuc(data: AppVersionInfo?)
    }

    interface Presenter : IPresenter<View> {
        fun gtClient(uid: String, cid: String)
        fun qurVersion()
    }
}
