// Stand-in for the Getui push SDK's pass-through message (com.igexin.sdk.message.GTTransmitMessage).
// It is NOT the real SDK: only the field the app reads.
package com.igexin.sdk.message

class GTTransmitMessage(var payload: ByteArray = ByteArray(0))
