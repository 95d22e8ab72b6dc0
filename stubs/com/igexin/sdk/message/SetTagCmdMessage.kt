// Stand-in for the Getui push SDK's setTag result (com.igexin.sdk.message.SetTagCmdMessage). It is
// NOT the real SDK: the serial number and result code the app logs; its action is 10009.
package com.igexin.sdk.message

class SetTagCmdMessage(var sn: String? = null, var code: String? = null) : GTCmdMessage(ACTION) {
    companion object {
        const val ACTION = 10009
    }

    override fun toString(): String = "SetTagCmdMessage(action=$action, sn=$sn, code=$code)"
}
