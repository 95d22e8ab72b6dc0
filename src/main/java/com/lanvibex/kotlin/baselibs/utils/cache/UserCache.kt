package com.lanvibex.kotlin.baselibs.utils.cache

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.lanvibex.kotlin.baselibs.bean.UserInfo

object UserCache {
    private val sp get() = SPUtils.getInstance("user")

    var token: String?
        get() = sp.getString("token", null)
        set(value) = put("token", value)

    var userInfo: UserInfo?
        get() = userInfoStr.takeIf { it.isNotEmpty() }?.let { GsonUtils.fromJson(it, UserInfo::class.java) }
        set(value) = put("userInfo", value?.let { GsonUtils.toJson(it) })

    val userInfoStr: String
        get() = sp.getString("userInfo", "")

    var accountName: String?
        get() = sp.getString("accountName", null)
        set(value) = put("accountName", value)

    private fun put(key: String, value: String?) {
        if (value == null) sp.remove(key, true) else sp.put(key, value, true)
    }
}
