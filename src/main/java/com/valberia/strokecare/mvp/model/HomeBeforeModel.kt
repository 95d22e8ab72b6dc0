/*
 * Implements the configuration request by delegating to the configKey call of the shared user
 * Retrofit service and returning its observable unchanged.
 */
package com.valberia.strokecare.mvp.model

import com.lanvibex.kotlin.baselibs.mvp.BaseModel
import com.valberia.strokecare.http.EnvUtil
import com.valberia.strokecare.http.res.HttpResult
import com.valberia.strokecare.mvp.contract.HomeBeforeContract
import io.reactivex.rxjava3.core.Observable

class HomeBeforeModel : BaseModel(), HomeBeforeContract.Model {
    override fun getConfig(): Observable<HttpResult<Any>> {
        return EnvUtil.userRetrofit.configKey()
    }
}
