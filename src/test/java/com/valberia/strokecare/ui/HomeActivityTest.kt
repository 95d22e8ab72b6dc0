/*
 * Covers the home screens. HomeBeforeActivity picks a three-tab or a two-tab home from the
 * COMM_SHOW_SWITCH config. The tests check tab paging and titles, the push client id upload and
 * the permission prompt. They also check double back to exit, the update prompt and the web page's
 * share action. Activities are built by Robolectric and talk to TestSupport's backend, and
 * waitUntil covers answers that come back from the io thread. Each test starts with cleared caches
 * and a reset backend.
 */
package com.valberia.strokecare.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.igexin.sdk.PushManager
import com.lanvibex.kotlin.baselibs.bean.UserInfo
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.valberia.strokecare.R
import com.valberia.strokecare.TestSupport
import com.valberia.strokecare.http.EnvUtil
import com.valberia.strokecare.http.post.LoginPostData
import com.valberia.strokecare.ui.activity.HomeActivity
import com.valberia.strokecare.ui.activity.HomeBeforeActivity
import com.valberia.strokecare.ui.activity.X5WebViewActivity
import com.valberia.strokecare.ui.activity.ZzHomeActivity
import com.valberia.strokecare.ui.activity.ZzHomeTestActivity
import com.valberia.strokecare.ui.dialog.AlterDialog
import com.valberia.strokecare.widgets.NoSwipeViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.clearCaches()
        TestSupport.backend.reset()
    }

    /**
     * setup takes the activity through create, start and resume, so it is on screen when returned;
     * the optional intent is handed to it as its launch intent.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun pager(a: Activity) = a.findViewById<NoSwipeViewPager>(R.id.viewPager)

    private fun latestAlter() = ShadowDialog.getLatestDialog() as? AlterDialog

    /**
     * Sets the switch on the backend and lets HomeBeforeActivity read it and finish. It then
     * starts whichever class the outgoing intent names, with that intent, so the home built is the
     * one the switch chose.
     */
    private fun homeAfterSwitch(value: String): Activity {
        TestSupport.backend.setConfig("COMM_SHOW_SWITCH", value)
        val before = start(HomeBeforeActivity::class.java)
        TestSupport.waitUntil { before.isFinishing }
        val intent = shadowOf(before).nextStartedActivity
        // Class.forName yields an untyped class, and this unchecked cast is what lets start build
        // it as an Activity.
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    @Test
    fun switchOneOpensThreeTabHomeElseTwoTabHome() {
        val full = homeAfterSwitch("1")
        assertTrue(full is ZzHomeActivity)
        // The pager's page count and the tab indicator's child count must agree, so both are
        // checked for each home.
        assertEquals(3, pager(full).adapter?.count)
        assertEquals(3, full.findViewById<ViewGroup>(R.id.alphaIndicator).childCount)
        val test = homeAfterSwitch("0")
        assertTrue(test is ZzHomeTestActivity)
        assertEquals(2, pager(test).adapter?.count)
        assertEquals(2, test.findViewById<ViewGroup>(R.id.alphaIndicator).childCount)
    }

    @Test
    fun tabsShowTheirPagesAndTheSelectedPageTitle() {
        val home = start(ZzHomeActivity::class.java)
        val pager = pager(home)
        // Page URLs in tab order; getFms returns the pages' fragments in that same order.
        val urls = listOf("home", "service", "my").map { "https://client.webapp.example/index.html#/$it" }
        assertEquals(urls.size, pager.adapter?.count)
        assertEquals(urls, home.getFms().map { it.getWebView()?.url })
        // A down event at (10, 10) is refused by both touch hooks, showing that this home has
        // turned swiping off on its NoSwipeViewPager, so only the tabs change pages.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down))
        val tabs = home.findViewById<ViewGroup>(R.id.alphaIndicator)
        // Tapping the second tab moves the pager to index 1. It colours that tab colorPrimary and
        // the first theme_black_7f. It puts that page's web title in the title bar.
        tabs.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(home.getColor(R.color.colorPrimary), (tabs.getChildAt(1) as TextView).currentTextColor)
        assertEquals(home.getColor(R.color.theme_black_7f), (tabs.getChildAt(0) as TextView).currentTextColor)
        val title = home.getFms()[1].getWebViewTitle()
        assertFalse(title.isNullOrEmpty())
        assertEquals(title, home.findViewById<TextView>(R.id.base_title).text.toString())
    }

    @Test
    fun homeUploadsThePushClientIdOnlyWhenThereIsOne() {
        val phone = "13800000004"
        // addUser returns the backend's id for the new user, which the binding check at the end
        // compares against.
        val userId = TestSupport.backend.addUser(phone, "secret4")
        val block = Base64.getEncoder().encodeToString(ByteArray(64))
        // blockingFirst waits on the test thread for the login answer, so a token the backend
        // issued is cached before the home screen starts.
        UserCache.token = EnvUtil.userRetrofit.appLogin(LoginPostData(phone, block)).blockingFirst().token
        UserCache.userInfo = UserInfo(userId = userId)
        // No client id: no upload and no permission check (permissions are not granted here).
        start(ZzHomeActivity::class.java)
        assertNull(latestAlter())
        // The client id only exists once push is initialized; the second home start, with an id
        // available, is the one expected to upload it.
        val push = PushManager.getInstance()
        push.initialize(app)
        val cid = push.getClientid(app)
        start(ZzHomeActivity::class.java)
        // clientBinding returns the user id the backend holds for that client id; waiting until it
        // equals userId shows the upload arrived.
        TestSupport.waitUntil { TestSupport.backend.clientBinding(cid) == userId }
        // An upload with an empty client id would have been refused with a toast.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refusedPermissionsShowAPromptThatClosesTheHome() {
        // With push initialized and none of the listed permissions granted, starting the home
        // shows the 权限提示 prompt, whose left button closes the home.
        PushManager.getInstance().initialize(app)
        val home = start(ZzHomeActivity::class.java)
        val dialog = latestAlter()!!
        assertEquals("权限提示", dialog.findViewById<TextView>(R.id.dailog_title).text.toString())
        dialog.findViewById<View>(R.id.click_left).performClick()
        assertTrue(home.isFinishing)
        // Once these five are granted, a fresh home shows no prompt, so granting them is enough
        // for the check to pass.
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
        )
        start(ZzHomeActivity::class.java)
        assertNull(latestAlter())
    }

    /** Refuses System.exit only, so HomeActivity.exit() throws instead of ending the test JVM. */
    private object NoExit : SecurityManager() {
        /**
         * The base checkPermission consults the access controller; overriding both forms to do
         * nothing keeps every other operation allowed while this manager is installed.
         */
        override fun checkPermission(perm: Permission?) {}
        override fun checkPermission(perm: Permission?, context: Any?) {}
        /**
         * checkExit runs before the JVM halts, so throwing here turns System.exit into a
         * SecurityException that carries the status.
         */
        override fun checkExit(status: Int) = throw SecurityException("System.exit($status)")
    }

    @Test
    fun secondBackWithinTwoSecondsFinishes() {
        val home = start(ZzHomeTestActivity::class.java)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press is consumed (true), shows the hint toast and leaves the activity
        // running.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        Thread.sleep(1000) // app classes are not instrumented: exit() reads the real clock
        // The previous manager is put back in finally, so later tests run without NoExit even when
        // an assertion fails.
        val previous = System.getSecurityManager()
        System.setSecurityManager(NoExit)
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back)
            fail("System.exit not called")
        } catch (e: SecurityException) {
            assertEquals("System.exit(0)", e.message)
        } finally {
            System.setSecurityManager(previous)
        }
        // The home is finishing although exit threw, so finish is reached before System.exit.
        assertTrue(home.isFinishing)
    }

    @Test
    fun newerVersionPromptsAndItsConfirmOpensTheDownload() {
        val backend = TestSupport.backend
        // UpdateApp prompts only for a code above the installed one. Here code 1 brings no prompt
        // and code 2 does, which holds while the test build's versionCode is 1.
        backend.addVersion("0", "24", 1, "1.0", "当前版本", "https://download.example/v1.apk")
        start(ZzHomeTestActivity::class.java)
        TestSupport.waitUntil { !ShadowDialog.getLatestDialog().isShowing } // loading ends: answered
        assertNull(latestAlter())
        val url = "https://download.example/v2.apk"
        // A later record with code 2 and its own download URL; the next home start is expected to
        // offer it.
        backend.addVersion("0", "24", 2, "1.1", "新版本", url)
        val home: HomeActivity = start(ZzHomeTestActivity::class.java)
        TestSupport.waitUntil { latestAlter() != null }
        // click_left is the 更新 button, which starts an ACTION_VIEW intent for the record's
        // downloadUrl.
        latestAlter()!!.findViewById<View>(R.id.click_left).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    @Test
    fun webPageLoadsItsUrlAndSharesItWithTheUserId() {
        val url = "https://client.webapp.example/index.html#/medication-record"
        // With healthManage false the share button is shown; the second activity below sets it to
        // true and expects the button gone.
        UserCache.userInfo = UserInfo(userId = "104", healthManage = false)
        // The page URL arrives as the URL extra and is loaded into the fragment's web view
        // unchanged.
        val web = start(X5WebViewActivity::class.java, Intent(app, X5WebViewActivity::class.java).putExtra("URL", url))
        assertEquals(url, web.frg?.getWebView()?.url)
        // The status bar is coloured colorPrimary, and the next line checks that the layout does
        // not draw under it.
        assertEquals(web.getColor(R.color.colorPrimary), web.window.statusBarColor)
        assertEquals(0, web.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        val share = web.findViewById<View>(R.id.base_share)
        assertEquals(View.VISIBLE, share.visibility)
        share.performClick()
        // Share wraps an ACTION_SEND in a chooser whose text is the page URL with ?userId= and the
        // cached id appended, e.g. 104 gives …medication-record?userId=104.
        val chooser = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("$url?userId=104", send.getStringExtra(Intent.EXTRA_TEXT))
        UserCache.userInfo = UserInfo(userId = "104", healthManage = true)
        val managed = start(X5WebViewActivity::class.java, Intent(app, X5WebViewActivity::class.java).putExtra("URL", url))
        assertEquals(View.GONE, managed.findViewById<View>(R.id.base_share).visibility)
    }
}
