package com.valberia.strokecare.http.post

/**
 * Login request body. Password login sends the RSA-encoded password; code login puts the
 * verification code in password.
 */
data class LoginPostData(var username: String, var password: String)
