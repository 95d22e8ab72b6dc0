/*
 * Configures UserApi for RetrofitFactory; EnvUtil returns this service when envIndex is 1.
 */
package com.valberia.strokecare.http

import com.lanvibex.kotlin.baselibs.http.RetrofitFactory

object UserRetrofitTest : RetrofitFactory<UserApi>() {

    override fun baseUrl(): String = "https://backend.example/api/"

    override fun getService(): Class<UserApi> = UserApi::class.java
}
