// Stand-in for the Getui push SDK's com.igexin.sdk.GTIntentService. It is NOT the real SDK: a plain
// Service with the callbacks the app overrides. Nothing here calls them (no push server is
// reached); a test calls them directly on the service.
package com.igexin.sdk

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

abstract class GTIntentService : Service() {

    companion object {
        /** Log tag the subclasses use, as in the real SDK. */
        const val TAG = "GTIntentService"
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /** The push process id. */
    abstract fun onReceiveServicePid(context: Context, pid: Int)

    /** A pass-through (transmission) message. */
    abstract fun onReceiveMessageData(context: Context, msg: GTTransmitMessage)

    /** This install's client id, once registered. */
    abstract fun onReceiveClientId(context: Context, clientid: String)

    abstract fun onReceiveOnlineState(context: Context, online: Boolean)

    /** Results of commands such as setTag (action 10009). */
    abstract fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage)

    /** A notification reached the device. */
    abstract fun onNotificationMessageArrived(context: Context, msg: GTNotificationMessage)

    abstract fun onNotificationMessageClicked(context: Context, msg: GTNotificationMessage)
}
