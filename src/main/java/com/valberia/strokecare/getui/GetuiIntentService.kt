/*
 * Receives Getui push SDK callbacks: it logs pass-through payloads, the client id and command
 * results, and reads each arrived notification's content aloud through the shared
 * TextToSpeechUtils instance. onCreate prepares that speech helper as the service starts, so
 * onNotificationMessageArrived depends on it having run. The pid, online-state and click callbacks
 * do nothing.
 */
package com.valberia.strokecare.getui

import android.content.Context
import android.util.Log
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.valberia.strokecare.utils.TextToSpeechUtils

class GetuiIntentService : GTIntentService() {
    /**
     * Set once in onCreate and null only before then, which the safe call in
     * onNotificationMessageArrived tolerates.
     */
    private var textToSpeechUtils: TextToSpeechUtils? = null

    override fun onCreate() {
        super.onCreate()
        initTextToSpeechUtils()
    }

    override fun onReceiveServicePid(context: Context, pid: Int) {
    }

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        // Kotlin's String(ByteArray) decodes the raw payload bytes as UTF-8.
        val payload = String(msg.payload)
        Log.d(TAG, "receiver payload = $payload")
    }

    override fun onReceiveClientId(context: Context, clientid: String) {
        Log.e(TAG, "onReceiveClientId -> clientid = $clientid")
    }

    override fun onReceiveOnlineState(context: Context, online: Boolean) {
    }

    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> $cmdMessage")

        val action = cmdMessage.action
        // 10009: 设置标签结果
        if (action == 10009) {
            // The cast assumes the SDK sends a SetTagCmdMessage for this action; sn is turned into
            // a string only for the log.
            val setTagCmd = cmdMessage as SetTagCmdMessage
            val sn = setTagCmd.sn.toString()
            val code = setTagCmd.code
            Log.d(TAG, "settag result sn = $sn, code = $code")
        }
    }

    override fun onNotificationMessageArrived(context: Context, msg: GTNotificationMessage) {
        // 语音播放通知消息内容
        textToSpeechUtils?.speak(msg.content)
    }

    override fun onNotificationMessageClicked(context: Context, msg: GTNotificationMessage) {
    }

    /**
     * 初始化语音播放服务
     */
    private fun initTextToSpeechUtils() {
        textToSpeechUtils = TextToSpeechUtils.getInstance()
        textToSpeechUtils!!.initTextToSpeech(this)
    }

}
