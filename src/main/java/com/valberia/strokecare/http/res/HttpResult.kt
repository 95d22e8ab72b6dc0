package com.valberia.strokecare.http.res

import com.lanvibex.kotlin.baselibs.bean.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * 类描述：请求结果实体
 */
data class HttpResult<T> (
    @SerializedName("data")val data: T,
    @SerializedName("token")val token: T,
    @SerializedName("user")val user:T,
    @SerializedName("healthManage")val healthManage:Boolean=false
): BaseBean()
