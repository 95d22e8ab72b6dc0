package com.valberia.strokecare.utils

import android.os.SystemClock

object CommonUtils {
    private const val MIN_CLICK_INTERVAL = 500L

    /** Time of the previous call; null before the first one. */
    private var lastClickTime: Long? = null

    /**
     * True when called again within 500 ms of the previous call. Every call, counted or not,
     * restarts the window. The clock is SystemClock.elapsedRealtime (Robolectric's clock in tests);
     * a clock that went back counts as a slow click.
     */
    @Synchronized
    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        lastClickTime = now
        return last != null && now - last in 0 until MIN_CLICK_INTERVAL
    }
}
