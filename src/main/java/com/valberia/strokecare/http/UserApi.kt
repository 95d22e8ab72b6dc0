/*
 * Declares the user backend's account endpoints as RxJava Observables wrapped in HttpResult.
 * Code-based flows come in pairs: a GET with the phone in the path requests a code, then a POST
 * body carries that code back, as with sendLogoffCode before logoff, sendValidCoderesetPass before
 * resetPass and sendValidCodeRegister before userRegister. Both login calls return a String
 * result, and getInfo returns UserInfo.
 */
package com.valberia.strokecare.http

import com.lanvibex.kotlin.baselibs.bean.UserInfo
import com.valberia.strokecare.http.post.GtClient
import com.valberia.strokecare.http.post.LogOffPostData
import com.valberia.strokecare.http.post.LoginPostData
import com.valberia.strokecare.http.post.RegisterPostData
import com.valberia.strokecare.http.post.UpdatePassPostData
import com.valberia.strokecare.http.res.HttpResult
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface UserApi {


    @POST("logoff")
    fun logoff(@Body data:LogOffPostData):Observable<HttpResult<Any>>

    @GET("sendLogoffCode/{phone}")
    fun sendLogoffCode(@Path("phone") phone:String):Observable<HttpResult<Any>>

    /**
     * Reports the device's push client id together with the user id in a GtClient body.
     */
    @POST("message/gtClient")
    fun gtClient(@Body data:GtClient):Observable<HttpResult<Any>>


    @POST("reset")
    fun resetPass(@Body loginPostData:UpdatePassPostData):Observable<HttpResult<Any>>

    /**
     * Sends the code that resetPass checks, named like the login and log-off code requests.
     */
    @GET("sendResetCode/{phone}")
    fun sendValidCoderesetPass(@Path("phone") phone:String):Observable<HttpResult<Any>>

    @POST("appLogin")
    fun appLogin(@Body data:LoginPostData):Observable<HttpResult<String>>

    /**
     * The config key is fixed in the path, so this call takes no arguments.
     */
    @GET("system/config/configKey/COMM_SHOW_SWITCH")
    fun configKey():Observable<HttpResult<Any>>

    @GET("getInfo")
    fun getInfo():Observable<HttpResult<UserInfo>>

    /**
     * 注册用户
     * @param registerPostData 数据
     */
    @POST("sys/sysRegister/userRegister")
    fun userRegister(@Body registerPostData: RegisterPostData): Observable<HttpResult<Any>>

    @GET("sendLoginCode/{phone}")
    fun sendValidCodeLogin(@Path("phone") phone:String):Observable<HttpResult<Any>>

    @POST("loginByCode")
    fun loginByCode(@Body data:LoginPostData):Observable<HttpResult<String>>

    /**
     * 获取验证码
     * @param phone 手机号
     */
    @GET("sys/sysRegister/sendValidCode/{phone}")
    fun sendValidCodeRegister(@Path("phone") phone: String): Observable<HttpResult<Any>>
}
