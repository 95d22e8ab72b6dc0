/*
 * Configures UpdateApi for RetrofitFactory; EnvUtil returns this service when envIndex is 1.
 */
package com.valberia.strokecare.http

import com.lanvibex.kotlin.baselibs.http.RetrofitFactory

object UpdateRetrofitTest : RetrofitFactory<UpdateApi>() {

    override fun baseUrl(): String = "https://backend.example/api/"

    override fun getService(): Class<UpdateApi> = UpdateApi::class.java
}
