/*
 * Implements the account-deletion Model by forwarding to the shared user Retrofit service. The
 * code request goes to the logoff-specific endpoint, not to the registration or login code
 * endpoints that other models use.
 */
package com.valberia.strokecare.mvp.model

import com.lanvibex.kotlin.baselibs.mvp.BaseModel
import com.valberia.strokecare.http.EnvUtil
import com.valberia.strokecare.http.post.LogOffPostData
import com.valberia.strokecare.http.res.HttpResult
import com.valberia.strokecare.mvp.contract.LogOffContract
import io.reactivex.rxjava3.core.Observable

class LogOffModel : BaseModel(), LogOffContract.Model {
    override fun sendValidCode(phone: String): Observable<HttpResult<Any>> {
        return EnvUtil.userRetrofit.sendLogoffCode(phone)
    }

    override fun logOff(post: LogOffPostData): Observable<HttpResult<Any>> {
        return EnvUtil.userRetrofit.logoff(post)
    }
}
