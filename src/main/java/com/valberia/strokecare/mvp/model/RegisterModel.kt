/*
 * Implements the registration Model by forwarding to the shared user Retrofit service. Here
 * sendValidCode calls the registration-specific code endpoint, so the same interface method name
 * reaches a different server call than in LogOffModel.
 */
package com.valberia.strokecare.mvp.model

import com.lanvibex.kotlin.baselibs.mvp.BaseModel
import com.valberia.strokecare.http.EnvUtil
import com.valberia.strokecare.http.post.RegisterPostData
import com.valberia.strokecare.http.res.HttpResult
import com.valberia.strokecare.mvp.contract.RegisterContract
import io.reactivex.rxjava3.core.Observable

class RegisterModel : BaseModel(), RegisterContract.Model {
    override fun sendValidCode(phone: String): Observable<HttpResult<Any>> {
        return EnvUtil.userRetrofit.sendValidCodeRegister(phone)
    }

    override fun register(post: RegisterPostData): Observable<HttpResult<Any>> {
        return EnvUtil.userRetrofit.userRegister(post)
    }

}
