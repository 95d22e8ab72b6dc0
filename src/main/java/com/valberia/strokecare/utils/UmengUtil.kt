package com.valberia.strokecare.utils

import android.content.Context
import com.umeng.commonsdk.UMConfigure

object UmengUtil {
    /** Placeholder: the real app key is issued by the Umeng console and is not kept here. */
    const val APP_KEY = "umeng-app-key"
    const val CHANNEL = "umeng"

    /**
     * 友盟预初始化: preInit is the call Umeng allows before the privacy agreement is accepted; it
     * gathers no device data.
     */
    fun splashInit(ctx: Context) {
        UMConfigure.preInit(ctx, APP_KEY, CHANNEL)
    }
}
