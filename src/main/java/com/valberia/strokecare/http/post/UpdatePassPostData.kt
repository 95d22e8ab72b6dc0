/*
 * Body for UserApi.resetPass, carrying the code from sendValidCoderesetPass.
 */
package com.valberia.strokecare.http.post

class UpdatePassPostData(var username:String, var password:String, var code:String)
