/*
 * Declares the app-version check, a form-encoded POST whose fields come from a caller-built map
 * and whose reply is wrapped in HttpResult.
 */
package com.valberia.strokecare.http

import com.valberia.strokecare.http.res.AppVersionInfo
import com.valberia.strokecare.http.res.HttpResult
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UpdateApi {
    @POST("AppVersion/AppVersionUpdateGet")
    @FormUrlEncoded
    fun appVersionUpdateGet(@FieldMap params: Map<String, String>):Observable<HttpResult<AppVersionInfo>>
}
