/*
 * Declares account deletion as two requests: sending a verification code to a phone and submitting
 * the deletion data. Model calls return an untyped server response, the Presenter mirrors them
 * without return values, and the View gets one no-argument success callback per request.
 */
package com.valberia.strokecare.mvp.contract

import com.lanvibex.kotlin.baselibs.mvp.IModel
import com.lanvibex.kotlin.baselibs.mvp.IPresenter
import com.lanvibex.kotlin.baselibs.mvp.IView
import com.valberia.strokecare.http.post.LogOffPostData
import com.valberia.strokecare.http.res.HttpResult
import io.reactivex.rxjava3.core.Observable

interface LogOffContract {
    interface Model : IModel {
        fun logOff(post: LogOffPostData): Observable<HttpResult<Any>>
        fun sendValidCode(phone: String): Observable<HttpResult<Any>>
    }

    interface View : IView {
        fun logOffSuc()
        fun sendValidCodeSuc()
    }

    interface Presenter : IPresenter<View> {
        fun logOff(post: LogOffPostData)
        fun sendValidCode(phone: String)
    }
}
