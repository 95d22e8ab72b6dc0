/*
 * Declares registration as two requests, sending a verification code to a phone and submitting the
 * registration data. Model methods return the raw response observable, and the View callbacks take
 * no arguments, so the screen learns only that each request succeeded.
 */
package com.valberia.strokecare.mvp.contract

import com.lanvibex.kotlin.baselibs.mvp.IModel
import com.lanvibex.kotlin.baselibs.mvp.IPresenter
import com.lanvibex.kotlin.baselibs.mvp.IView
import com.valberia.strokecare.http.post.RegisterPostData
import com.valberia.strokecare.http.res.HttpResult
import io.reactivex.rxjava3.core.Observable

interface RegisterContract {
    interface Model : IModel {
        fun register(post: RegisterPostData): Observable<HttpResult<Any>>
        fun sendValidCode(phone: String): Observable<HttpResult<Any>>
    }

    interface View : IView {
        fun registerSuc()
        fun sendValidCodeSuc()
    }

    interface Presenter : IPresenter<View> {
        fun register(post: RegisterPostData)
        fun sendValidCode(phone: String)
    }
}
