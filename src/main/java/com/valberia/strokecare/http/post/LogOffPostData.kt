/*
 * Body for UserApi.logoff: the phone plus the code sent to it.
 */
package com.valberia.strokecare.http.post

data class LogOffPostData(var phone:String,var code:String)
