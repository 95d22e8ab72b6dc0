/*
 * Stores a backend index in the "env" preferences and maps it to the user and update Retrofit
 * services: 0 plain, 1 Test, anything else Dev.
 */
package com.valberia.strokecare.http

import com.blankj.utilcode.util.SPUtils

object EnvUtil {

    fun getEvnIndex():Int = SPUtils.getInstance("env").getInt("envindex", 0)

    fun saveEvnIndex(index:Int){
        this.envIndex = index
        SPUtils.getInstance("env").put("envindex",index,true)
    }

    /**
     * Starts at 0 and is not read from preferences; only saveEvnIndex or a direct set changes it.
     */
    var envIndex:Int = 0
        get() = field

    val userRetrofit: UserApi get() {
        return when(envIndex){
            0 -> UserRetrofit.service
            1 -> UserRetrofitTest.service
            else -> UserRetrofitDev.service
        }
    }

    val updateRetrofit: UpdateApi get() {
        return when(envIndex){
            0 -> UpdateRetrofit.service
            1 -> UpdateRetrofitTest.service
            else -> UpdateRetrofitDev.service
        }
    }
}
