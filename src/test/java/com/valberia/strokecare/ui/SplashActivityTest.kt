/*
 * Robolectric tests of SplashActivity's first-run consent dialog. setUp clears the caches, so each
 * test is a first start unless it sets the flag itself. Accepting stores the flag and opens
 * LoginActivity after a one-second delay. Refusing finishes the splash, and tapping the message
 * opens the privacy page in X5WebViewActivity. Once the flag is stored, no dialog appears.
 */
package com.valberia.strokecare.ui

import android.view.View
import com.lanvibex.kotlin.baselibs.utils.cache.SettingCache
import com.valberia.strokecare.R
import com.valberia.strokecare.TestSupport
import com.valberia.strokecare.ui.activity.LoginActivity
import com.valberia.strokecare.ui.activity.SplashActivity
import com.valberia.strokecare.ui.activity.X5WebViewActivity
import com.valberia.strokecare.ui.dialog.XieyiDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun setUp() = TestSupport.clearCaches()

    /**
     * The helper fails the test unless the latest dialog is a showing XieyiDialog, and returns
     * both the splash and the dialog for destructuring.
     */
    private fun startWithDialog(): Pair<SplashActivity, XieyiDialog> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as XieyiDialog
        assertTrue(dialog.isShowing)
        return splash to dialog
    }

    @Test
    fun acceptingSavesItAndOpensLoginAfterOneSecond() {
        val (splash, dialog) = startWithDialog()
        dialog.findViewById<View>(R.id.click_left).performClick()
        assertTrue(SettingCache.getOpen())
        // Right after accepting nothing has started; only after TestSupport.idle(1000) is the
        // login screen expected.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        TestSupport.idle(1000)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingClosesTheSplash() {
        val (splash, dialog) = startWithDialog()
        dialog.findViewById<View>(R.id.click_right).performClick()
        assertTrue(splash.isFinishing)
        // Refusing must not store the flag, so the dialog is shown again on the next start.
        assertFalse(SettingCache.getOpen())
    }

    @Test
    fun tappingTheTextOpensThePrivacyPage() {
        val (splash, dialog) = startWithDialog()
        dialog.findViewById<View>(R.id.dailog_msg).performClick()
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(X5WebViewActivity::class.java.name, intent.component?.className)
        // The page address travels in the "URL" extra, the same key WebPagesTest uses to open
        // pages; the splash stays open behind it.
        assertEquals("https://client.webapp.example/index.html#/privacy", intent.getStringExtra("URL"))
        assertFalse(splash.isFinishing)
    }

    @Test
    fun secondStartShowsNoDialog() {
        // Storing the flag first makes this start behave like any later start.
        SettingCache.setOpen()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        TestSupport.idle(1000)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
