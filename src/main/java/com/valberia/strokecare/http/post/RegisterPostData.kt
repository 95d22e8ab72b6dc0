package com.valberia.strokecare.http.post

/**
 * 注册的数据
 */
data class RegisterPostData(
    var inviteCode: String,
    var password: String,
    var phone: String,
    var validCode: String
)
