/*
 * Runs register, password reset and log-off from their activities against TestSupport's backend,
 * typing into fields and clicking buttons as a user would. Each flow first asks for a code, then
 * reads the code the backend issued for that phone and purpose, and completes the form. Success is
 * seen through a toast, the activity finishing and the backend's own state. setUp clears the
 * cached preferences and resets the backend before each test.
 */
package com.valberia.strokecare.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.lanvibex.kotlin.baselibs.bean.UserInfo
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.valberia.strokecare.R
import com.valberia.strokecare.TestSupport
import com.valberia.strokecare.ui.activity.FogetActivity
import com.valberia.strokecare.ui.activity.LogOffActivity
import com.valberia.strokecare.ui.activity.LoginActivity
import com.valberia.strokecare.ui.activity.RegisterActivity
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
import org.robolectric.shadows.ShadowToast

/** Register, password reset and log-off, each from its screen to the backend stand-in and back. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val phone = "13800000002"
    private val backend get() = TestSupport.backend

    @Before
    fun setUp() {
        TestSupport.clearCaches()
        TestSupport.backend.reset()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Each click first idles the main looper for a second. CommonUtils treats clicks close
     * together as double clicks, and clearCaches set the last click to the start of the test.
     */
    private fun Activity.click(id: Int) {
        TestSupport.idle()
        findViewById<View>(id).performClick()
    }

    /**
     * Waits on the success toast rather than a fixed time, because the code request is answered
     * from the io thread; only after that answer does the backend hold a code to read.
     */
    private fun Activity.sendCode() {
        click(R.id.text_code)
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "发送验证码成功" }
    }

    private fun waitForToast(text: String) = TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun registeringCreatesTheUserAndCloses() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.type(R.id.login_account_edit, phone)
        register.sendCode()
        // backend.code returns the code issued for this phone and purpose; the !! fails the test
        // here if the send never reached the backend.
        register.type(R.id.login_code_edit, backend.code(phone, "register")!!)
        register.type(R.id.login_pass_edit, "secret1")
        register.type(R.id.login_vcode_edit, "INV01")
        register.findViewById<CheckBox>(R.id.checkbox_agree).isChecked = true
        register.click(R.id.bt_register)
        waitForToast("注册成功")
        assertTrue(register.isFinishing)
        assertTrue(backend.hasUser(phone))
    }

    @Test
    fun registerChecksEachFieldInOrderAndSendsNothing() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Clicks register with every field empty, then fills one field at a time. Each click must
        // toast the first field still empty: phone, code, password, then invitation code. Last
        // comes the unticked agreement box.
        listOf(
            R.id.login_account_edit to "请输入手机号", R.id.login_code_edit to "请输入验证码",
            R.id.login_pass_edit to "请输入密码", R.id.login_vcode_edit to "请输入邀请码"
        ).forEach { (id, msg) ->
            register.click(R.id.bt_register)
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
            register.type(id, "1")
        }
        register.click(R.id.bt_register)
        assertEquals("请阅读并同意《用户使用条款及服务协议》", ShadowToast.getTextOfLatestToast())
        // No dialog appeared at any point, which the test takes as no request having been made.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun resettingThePasswordCloses() {
        backend.addUser(phone, "old-secret")
        val forgot = Robolectric.buildActivity(FogetActivity::class.java).setup().get()
        forgot.type(R.id.login_account_edit, phone)
        forgot.sendCode()
        forgot.type(R.id.login_code_edit, backend.code(phone, "reset")!!)
        forgot.type(R.id.login_pass_edit, "new-secret")
        forgot.findViewById<CheckBox>(R.id.checkbox_agree).isChecked = true
        forgot.click(R.id.bt_finish)
        waitForToast("重置密码成功")
        assertTrue(forgot.isFinishing)
        assertNull(backend.code(phone, "reset")) // used up by the reset
    }

    @Test
    fun loggingOffRemovesTheUserClearsTheCacheAndOpensLogin() {
        backend.addUser(phone, "secret1")
        // A token and user info are cached as if logged in; LogOffActivity fills the phone field
        // from the cached user, as the next assertion checks.
        UserCache.token = "t"
        UserCache.userInfo = UserInfo(phonenumber = phone)
        val logOff = Robolectric.buildActivity(LogOffActivity::class.java).setup().get()
        assertEquals(phone, logOff.findViewById<EditText>(R.id.login_account_edit).text.toString())
        logOff.sendCode()
        logOff.type(R.id.login_code_edit, backend.code(phone, "logoff")!!)
        logOff.click(R.id.bt_register)
        // The login screen starts only after the backend's answer arrives from the io thread, so
        // the test waits for it; peek leaves the intent queued for the next line to take.
        TestSupport.waitUntil { shadowOf(logOff).peekNextStartedActivity() != null }
        val intent = shadowOf(logOff).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        // The flag is tested as a bit, so other flags set on the same intent do not matter.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertFalse(backend.hasUser(phone))
        assertNull(UserCache.token)
        assertNull(UserCache.userInfo)
    }
}
