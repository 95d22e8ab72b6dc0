/*
 * Gives RetrofitFactory the base URL and UpdateApi class; EnvUtil selects it when envIndex is 0.
 */
package com.valberia.strokecare.http

import com.lanvibex.kotlin.baselibs.http.RetrofitFactory

/**
 * 更新API的 Retrofit
 */
object UpdateRetrofit : RetrofitFactory<UpdateApi>() {

    override fun baseUrl(): String = "https://backend.example/api/"


    override fun getService(): Class<UpdateApi> = UpdateApi::class.java
}
