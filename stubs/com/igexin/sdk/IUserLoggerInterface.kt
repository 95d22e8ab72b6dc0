// Stand-in for the Getui push SDK's logger interface (com.igexin.sdk.IUserLoggerInterface). It is
// NOT the real SDK: only the one method the app's lambda implements.
package com.igexin.sdk

fun interface IUserLoggerInterface {
    fun log(s: String)
}
