/*
 * Gives RetrofitFactory the base URL and UserApi class; EnvUtil selects it when envIndex is 0.
 */
package com.valberia.strokecare.http

import com.lanvibex.kotlin.baselibs.http.RetrofitFactory

/**
 * 用户API的 Retrofit
 */
object UserRetrofit : RetrofitFactory<UserApi>() {

    override fun baseUrl(): String = "https://backend.example/api/"


    override fun getService(): Class<UserApi> = UserApi::class.java
}
