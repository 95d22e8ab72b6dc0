/*
 * Declares the password-reset flow as two requests: sending a verification code to a phone number
 * and submitting the new password. Model methods return the server response observable, while
 * Presenter methods return nothing, so results reach the screen only through the View callbacks.
 */
package com.valberia.strokecare.mvp.contract

import com.lanvibex.kotlin.baselibs.mvp.IModel
import com.lanvibex.kotlin.baselibs.mvp.IPresenter
import com.lanvibex.kotlin.baselibs.mvp.IView
import com.valberia.strokecare.http.post.UpdatePassPostData
import com.valberia.strokecare.http.res.HttpResult
import io.reactivex.rxjava3.core.Observable

interface ForgotContract {
    interface Model : IModel {
        fun sendValidCoderesetPass(phone: String): Observable<HttpResult<Any>>
        fun resetPass(post: UpdatePassPostData): Observable<HttpResult<Any>>
    }

    interface View : IView {
        fun sendValidCoderesetPassSuc()
        fun resetPassSuc()
    }
    interface Presenter : IPresenter<View> {
        fun sendValidCoderesetPass(phone: String)
        fun resetPass(post: UpdatePassPostData)
    }
}
