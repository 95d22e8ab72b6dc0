// Stand-in for the Getui push SDK's notification message (com.igexin.sdk.message.GTNotificationMessage).
// It is NOT the real SDK: only the fields a notification carries to the app.
package com.igexin.sdk.message

class GTNotificationMessage(
    var title: String? = null,
    var content: String? = null,
    var taskId: String? = null,
    var messageId: String? = null
)
