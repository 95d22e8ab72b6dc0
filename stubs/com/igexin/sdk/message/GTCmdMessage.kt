// Stand-in for the Getui push SDK's command result (com.igexin.sdk.message.GTCmdMessage). It is NOT
// the real SDK: only the action code the app switches on.
package com.igexin.sdk.message

open class GTCmdMessage(var action: Int = 0) {
    override fun toString(): String = "${javaClass.simpleName}(action=$action)"
}
