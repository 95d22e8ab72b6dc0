/*
 * Robolectric tests that drive LoginActivity through its views against the backend kept by
 * TestSupport. setUp clears the caches and gives the backend one account, so every test starts
 * logged out with only that account known. Each test builds a fresh activity with start(), types
 * into fields and taps buttons with the extension helpers. It then checks the toasts, the started
 * activity and what UserCache holds. The input checks are expected to stop a login before any
 * request is sent, which the tests see as the absence of a loading dialog.
 */
package com.valberia.strokecare.ui

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.valberia.strokecare.R
import com.valberia.strokecare.TestSupport
import com.valberia.strokecare.http.EnvUtil
import com.valberia.strokecare.http.UserRetrofitTest
import com.valberia.strokecare.ui.activity.HomeBeforeActivity
import com.valberia.strokecare.ui.activity.LoginActivity
import com.valberia.strokecare.ui.dialog.EvnPassDialog
import com.valberia.strokecare.ui.dialog.EvnSelectDialog
import com.valberia.strokecare.utils.HomeJump
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * The same phone seeds the backend account, is typed into the account field and is the key for
     * reading back the issued login code.
     */
    private val phone = "13800000001"

    @Before
    fun setUp() {
        // Cached user data and backend state are wiped before each test, so a token or code left
        // by an earlier test cannot make a login pass.
        TestSupport.clearCaches()
        TestSupport.backend.reset()
        TestSupport.backend.addUser(phone, "secret1")
    }

    /**
     * setup() runs the activity through create, start and resume, so its views can be looked up at
     * once.
     */
    private fun start() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun LoginActivity.click(id: Int) {
        TestSupport.idle()
        findViewById<View>(id).performClick()
    }

    /**
     * Only the most recent toast is compared, so a waitUntil on it passes as soon as the last
     * toast shown carries that text.
     */
    private fun toastIs(text: String) = ShadowToast.getTextOfLatestToast() == text

    @Test
    fun passwordLoginCachesTheUserAndOpensHome() {
        val login = start()
        // Nothing has been typed yet, so the account check is the one that must fire.
        login.click(R.id.bt_login)
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog()) // no request, so no loading dialog

        login.type(R.id.login_account_edit, phone)
        login.type(R.id.login_pass_edit, "secret1")
        // Without this tick the agreement check stops the request, as
        // checksRunInOrderAndStopTheRequest shows.
        login.findViewById<CheckBox>(R.id.checkbox_agree).isChecked = true
        login.click(R.id.bt_login)
        // The login finishes asynchronously, so the test polls with peek, which leaves the intent
        // queued, and then consumes it with nextStartedActivity on the next line.
        TestSupport.waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(HomeBeforeActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        // The !! makes the test fail with an exception if no token was cached.
        assertTrue(UserCache.token!!.isNotEmpty())
        assertEquals(phone, UserCache.userInfo?.phonenumber)
        assertTrue(login.isFinishing)
        // After logging out, a fresh login screen is expected to prefill the account field with
        // the last phone.
        HomeJump.loginOut(login)
        assertEquals(phone, start().findViewById<EditText>(R.id.login_account_edit).text.toString())
    }

    @Test
    fun codeLoginSendsTheCodeCountsDownAndLogsIn() {
        val login = start()
        login.click(R.id.tab_mobile)
        login.type(R.id.login_account_edit, phone)
        login.findViewById<CheckBox>(R.id.checkbox_agree).isChecked = true
        login.click(R.id.text_code)
        // The expected text is the toast shown when the code has been sent.
        TestSupport.waitUntil { toastIs("发送验证码成功") }
        TestSupport.idle(0)
        val textCode = login.findViewById<TextView>(R.id.text_code)
        // Either "60 s" or "59 s" is accepted because the countdown may tick once between the send
        // and this read; the button must stay unclickable while it counts.
        assertTrue(textCode.text.toString(), Regex("(60|59) s").matches(textCode.text))
        assertFalse(textCode.isClickable)

        // The issued code is read straight from the backend by phone and the "login" purpose; the
        // !! fails if none was issued.
        val code = TestSupport.backend.code(phone, "login")!!
        // Appending "0" makes a seven-character code that cannot match. The failed attempt must
        // leave the code usable, because the second try below reuses it.
        login.type(R.id.login_code_edit, code + "0")
        login.click(R.id.bt_login)
        TestSupport.waitUntil { toastIs("验证码错误") }
        // A refused code must start nothing and leave the login screen open.
        assertNull(shadowOf(login).peekNextStartedActivity())
        assertFalse(login.isFinishing)

        login.type(R.id.login_code_edit, code)
        login.click(R.id.bt_login)
        TestSupport.waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(HomeBeforeActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(phone, UserCache.userInfo?.phonenumber)
    }

    @Test
    fun checksRunInOrderAndStopTheRequest() {
        val login = start()
        login.type(R.id.login_account_edit, phone)
        login.click(R.id.bt_login)
        // The account is filled but the password is empty, so the password check comes next.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        login.type(R.id.login_pass_edit, "secret1")
        login.click(R.id.bt_login)
        assertEquals("请阅读并同意《用户使用条款及服务协议》", ShadowToast.getTextOfLatestToast())
        login.click(R.id.tab_mobile)
        login.click(R.id.bt_login)
        // The agreement box is still unticked, so the code check must run before the agreement
        // check on the code tab.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun tenTapsSwitchTheEnvironmentAndAWrongPasswordIsRefused() {
        val login = start()
        // The environment picker only opens after ten taps. The cast fails if the latest dialog is
        // of another type.
        repeat(10) { login.findViewById<TextView>(R.id.select_environment).performClick() }
        val select = ShadowDialog.getLatestDialog() as EvnSelectDialog
        // Choosing this entry must close the dialog, set environment index 1 and make EnvUtil hand
        // out the very UserRetrofitTest.service instance, which assertSame checks by identity.
        select.findViewById<TextView>(R.id.dailog_test).performClick()
        assertFalse(select.isShowing)
        assertEquals(1, EnvUtil.getEvnIndex())
        assertSame(UserRetrofitTest.service, EnvUtil.userRetrofit)

        // A long press opens the password dialog. A wrong password is reported through the toast
        // read by TestSupport.utilToastText rather than ShadowToast, and the dialog stays open.
        login.findViewById<TextView>(R.id.text_xy).performLongClick()
        val pass = ShadowDialog.getLatestDialog() as EvnPassDialog
        pass.findViewById<EditText>(R.id.tv_pass).setText("wrong")
        pass.findViewById<TextView>(R.id.dailog_ok).performClick()
        TestSupport.idle(0)
        assertEquals("密码错误", TestSupport.utilToastText())
        assertTrue(pass.isShowing)
    }
}
