/*
 * Implements the password-reset Model by forwarding each call unchanged to the shared user
 * Retrofit service in EnvUtil and returning its observable, with no scheduling, caching or error
 * handling of its own.
 */
package com.valberia.strokecare.mvp.model

import com.lanvibex.kotlin.baselibs.mvp.BaseModel
import com.valberia.strokecare.http.EnvUtil
import com.valberia.strokecare.http.post.UpdatePassPostData
import com.valberia.strokecare.http.res.HttpResult
import com.valberia.strokecare.mvp.contract.ForgotContract
import io.reactivex.rxjava3.core.Observable

class FogotModel : BaseModel(), ForgotContract.Model {
    override fun sendValidCoderesetPass(phone: String): Observable<HttpResult<Any>> {
        return EnvUtil.userRetrofit.sendValidCoderesetPass(phone)
    }

    override fun resetPass(post: UpdatePassPostData): Observable<HttpResult<Any>> {
        return EnvUtil.userRetrofit.resetPass(post)
    }
}
