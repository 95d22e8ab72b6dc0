/*
 * Declares sign-in by password or by verification code, sending that code, and fetching the
 * current user's profile. Both login requests return a response typed by String, which the View
 * receives as a token, while the profile request returns a typed UserInfo.
 */
package com.valberia.strokecare.mvp.contract

import com.lanvibex.kotlin.baselibs.bean.UserInfo
import com.lanvibex.kotlin.baselibs.mvp.IModel
import com.lanvibex.kotlin.baselibs.mvp.IPresenter
import com.lanvibex.kotlin.baselibs.mvp.IView
import com.valberia.strokecare.http.post.LoginPostData
import com.valberia.strokecare.http.res.HttpResult
import io.reactivex.rxjava3.core.Observable

interface LoginContract {
    interface Model : IModel {
        fun login(loginPostData: LoginPostData): Observable<HttpResult<String>>
        fun loginByCode(loginPostData: LoginPostData): Observable<HttpResult<String>>
        /**
         * The profile fetch is a separate request from login, with its own success callback and no
         * parameters.
         */
        fun userInfo(): Observable<HttpResult<UserInfo>>
        fun sendValidCodeLogin(phone: String): Observable<HttpResult<Any>>
    }

    interface View : IView {
        fun loginSuccess(token: String)
        fun sendValidCodeLoginSuccess()
        fun userInfoSuccess(user: UserInfo)
    }

    interface Presenter : IPresenter<View> {
        fun login(loginPostData: LoginPostData)
        fun loginByCode(loginPostData: LoginPostData)
        fun userInfo()
        fun sendValidCodeLogin(phone: String)
    }
}
