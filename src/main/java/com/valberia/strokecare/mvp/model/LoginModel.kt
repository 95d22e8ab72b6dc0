/*
 * Implements the login Model as direct pass-throughs to the shared user Retrofit service, each
 * returning its observable unchanged.
 */
package com.valberia.strokecare.mvp.model

import com.lanvibex.kotlin.baselibs.bean.UserInfo
import com.lanvibex.kotlin.baselibs.mvp.BaseModel
import com.valberia.strokecare.http.EnvUtil
import com.valberia.strokecare.http.post.LoginPostData
import com.valberia.strokecare.http.res.HttpResult
import com.valberia.strokecare.mvp.contract.LoginContract
import io.reactivex.rxjava3.core.Observable

class LoginModel : BaseModel(), LoginContract.Model {
    /**
     * Password login maps to appLogin and code login to loginByCode, so both take the same
     * LoginPostData and differ only in the endpoint called.
     */
    override fun login(loginPostData: LoginPostData): Observable<HttpResult<String>> {
        return EnvUtil.userRetrofit.appLogin(loginPostData)
    }

    override fun loginByCode(loginPostData: LoginPostData): Observable<HttpResult<String>> {
        return EnvUtil.userRetrofit.loginByCode(loginPostData)
    }

    /**
     * No argument identifies the user in this request.
     */
    override fun userInfo(): Observable<HttpResult<UserInfo>> {
        return EnvUtil.userRetrofit.getInfo()
    }

    override fun sendValidCodeLogin(phone: String): Observable<HttpResult<Any>> {
        return EnvUtil.userRetrofit.sendValidCodeLogin(phone)
    }

}
