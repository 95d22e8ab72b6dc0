package com.valberia.strokecare

import android.os.Looper
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.lanvibex.kotlin.baselibs.http.RetrofitFactory
import com.valberia.strokecare.backend.StubBackend
import com.valberia.strokecare.http.EnvUtil
import com.valberia.strokecare.utils.CommonUtils
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Shared by the tests: one backend stand-in for the run, cleared caches, and waiting on the main
 * looper for answers that arrive from the io thread.
 */
object TestSupport {
    val backend: StubBackend by lazy {
        StubBackend.start().also { System.setProperty(RetrofitFactory.BASE_URL_PROPERTY, it.baseUrl) }
    }

    /**
     * SPUtils keeps its instances across tests, so what they hold is cleared by hand. CommonUtils
     * keeps the previous click's time, and the clock starts again each test: one call sets it to
     * now, so a click a second later is not taken for a double click.
     */
    fun clearCaches() {
        listOf("user", "setting", "env").forEach { SPUtils.getInstance(it).clear(true) }
        EnvUtil.envIndex = 0
        CommonUtils.isFastDoubleClick()
    }

    /** utilcode's ToastUtils shows its own view, so ShadowToast's text is empty: read the view. */
    fun utilToastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun idle(millis: Long = 1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
