// Stand-in for the Getui push SDK's pass-through message (com.igexin.sdk.message.GTTransmitMessage).
// It is NOT the real SDK: only the fields the app reads.
package com.igexin.sdk.message

class GTTransmitMessage(
    var taskId: String? = null,
    var messageId: String? = null,
    var payload: ByteArray = ByteArray(0)
)
