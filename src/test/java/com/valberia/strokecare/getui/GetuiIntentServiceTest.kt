/*
 * Calls GetuiIntentService's callbacks directly on a service Robolectric has created. A
 * notification's content is expected to be spoken through TextToSpeech. A transmitted payload and
 * a set-tag result are expected only to be logged under GTIntentService.TAG, in fixed wording.
 */
package com.valberia.strokecare.getui

import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class GetuiIntentServiceTest {
    @Test
    fun notificationIsSpokenPayloadAndTagResultLogged() {
        val service = Robolectric.buildService(GetuiIntentService::class.java).create().get()

        service.onNotificationMessageArrived(service, GTNotificationMessage("提醒", "请按时服药"))
        // ShadowTextToSpeech records the last engine created and the text it was asked to speak,
        // so the notification body is checked without any audio.
        assertEquals("请按时服药", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        service.onReceiveMessageData(service, GTTransmitMessage("{\"type\":1}".toByteArray()))
        service.onReceiveCommandResult(service, SetTagCmdMessage("7", "0"))
        // Whole log messages are matched, and the list itself is the failure message, so a
        // mismatch prints everything that was logged.
        val logs = ShadowLog.getLogsForTag(GTIntentService.TAG).map { it.msg }
        assertTrue(logs.toString(), "receiver payload = {\"type\":1}" in logs)
        assertTrue(logs.toString(), "settag result sn = 7, code = 0" in logs)
    }
}
