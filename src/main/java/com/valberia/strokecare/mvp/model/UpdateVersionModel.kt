/*
 * Implements the update Model with two services: the version query goes to the separate update
 * Retrofit service, and client registration goes to the user service.
 */
package com.valberia.strokecare.mvp.model

import com.lanvibex.kotlin.baselibs.mvp.BaseModel
import com.valberia.strokecare.http.EnvUtil
import com.valberia.strokecare.http.post.GtClient
import com.valberia.strokecare.http.res.AppVersionInfo
import com.valberia.strokecare.http.res.HttpResult
import com.valberia.strokecare.mvp.contract.UpdateVersionContract
import io.reactivex.rxjava3.core.Observable

class UpdateVersionModel : BaseModel(), UpdateVersionContract.Model {
    override fun qurVersion(): Observable<HttpResult<AppVersionInfo>> {
        // The query map is built fresh on each call with fixed SysType and AppType values, and
        // LinkedHashMap keeps them in insertion order.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["SysType"] = "0"
        map["AppType"] = "24"
        return EnvUtil.updateRetrofit.appVersionUpdateGet(map)
    }

    override fun gtClient(uid: String, cid: String): Observable<HttpResult<Any>> {
        // GtClient is built with cid first and uid second, the reverse of this method's parameter
        // order.
        return EnvUtil.userRetrofit.gtClient(GtClient(cid, uid))
    }

}
