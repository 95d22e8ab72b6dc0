/*
 * Holds one user's profile in a mutable data class that implements Serializable, so instances can
 * go through Java serialization.
 */
package com.lanvibex.kotlin.baselibs.bean

import java.io.Serializable

/**
 * Every property has a default (empty string, false or 0), so the class also gets a no-argument
 * constructor, and equals, hashCode and copy cover all fifteen properties.
 */
data class UserInfo(
    var userId: String = "",
    var userName: String = "",
    var nickName: String = "",
    var userType: String = "",
    var phonenumber: String = "",
    var inviteCode: String = "",
    var createTime: String = "",
    var sex: String = "",
    var avatar: String = "",
    var status: String = "",
    var healthManage: Boolean = false,
    var isComplete: Int = 0,
    var idCardNo: String = "",
    var age: Int = 0,
    var admin: Boolean = false //是否是管理员
) : Serializable
