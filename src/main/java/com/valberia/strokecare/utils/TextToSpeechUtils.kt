package com.valberia.strokecare.utils

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * 语音播放，全应用共用一个系统 TextToSpeech
 */
class TextToSpeechUtils private constructor() {

    companion object {
        private val singleton: TextToSpeechUtils by lazy { TextToSpeechUtils() }

        fun getInstance(): TextToSpeechUtils = singleton
    }

    private var textToSpeech: TextToSpeech? = null

    fun initTextToSpeech(ctx: Context) {
        textToSpeech?.shutdown()
        textToSpeech = TextToSpeech(ctx.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech?.language = Locale.CHINA
            }
        }
    }

    fun speak(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null, null)
    }
}
