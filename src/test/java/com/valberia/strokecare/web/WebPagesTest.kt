/*
 * Robolectric tests of X5WebViewActivity pages, each opened from a "URL" extra and reached through
 * its fragment's system WebView. The tests drive the WebChromeClient found by Robolectric's
 * ShadowWebView. The file chooser hands results back through PictureSelector's static selection
 * config. A finished load injects the cached token, and camera requests are granted only to the
 * app's own origin. WebReload events are matched against the page URL, and the "AndroidApp" bridge
 * starts activities, logs out, reloads and shows the map dialog. Each test destroys its
 * controllers at the end.
 */
package com.valberia.strokecare.web

import android.content.Intent
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebView
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.valberia.strokecare.TestSupport
import com.valberia.strokecare.event.WebReload
import com.valberia.strokecare.ui.activity.LogOffActivity
import com.valberia.strokecare.ui.activity.LoginActivity
import com.valberia.strokecare.ui.activity.X5WebViewActivity
import com.valberia.strokecare.ui.dialog.MapSelectDialog
import com.valberia.strokecare.utils.JavascriptInterface
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Web pages in X5WebViewActivity: the page's file input, WebReload, and the "AndroidApp" bridge. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    /**
     * Pages are hash routes, so a test page is this prefix plus a route such as "record".
     */
    private val base = "https://client.webapp.example/index.html#/"

    @Before
    fun setUp() = TestSupport.clearCaches()

    /**
     * setup() runs through resume, so the fragment and its web view exist before web is read.
     */
    private fun page(url: String): ActivityController<X5WebViewActivity> =
        Robolectric.buildActivity(X5WebViewActivity::class.java, Intent().putExtra("URL", url)).setup()

    /** The X5 WebView runs on the system WebView here. */
    private val ActivityController<X5WebViewActivity>.web get() = get().frg!!.getWebView()!!.view as WebView

    /**
     * PictureSelector ignores a start within 600 ms of the last; its static last time outlives a test
     * while Robolectric's clock restarts near 100 ms, so it is cleared and the clock advanced.
     */
    private fun pastSelectorGuard() {
        // The field is static, so it is written with a null receiver; isAccessible lets reflection
        // reach it.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        TestSupport.idle()
    }

    /** What PictureSelectorSupporterActivity answers to: the listener kept in its selection config. */
    private fun selector() = SelectorProviders.getInstance().selectorConfig.onResultCallListener

    @Test
    fun fileInputGetsThePickedImageOrNull() {
        val page = page("${base}record")
        // The chrome client is taken from the shadow, so the test can call its callbacks directly
        // in place of a page.
        val chrome = shadowOf(page.web).webChromeClient
        pastSelectorGuard()
        var picked: Array<Uri>? = null
        chrome.onShowFileChooser(page.web, ValueCallback { picked = it }, null)
        assertEquals(PictureSelectorSupporterActivity::class.java.name,
            shadowOf(page.get()).nextStartedActivity.component?.className)
        // The file is never created; only its path is turned into a file URI for the comparison.
        val jpeg = File(page.get().cacheDir, "picture_compress/IMG_1.jpg")
        // The result carries both a content path and a compress path; the page must get a file URI
        // of the compressed image, not the content URI.
        selector().onResult(arrayListOf(LocalMedia().apply {
            path = "content://media/external/images/media/1"
            compressPath = jpeg.path
            isCompressed = true
        }))
        assertArrayEquals(arrayOf(Uri.fromFile(jpeg)), picked)

        TestSupport.idle()
        var legacy: Uri? = null
        // The legacy single-Uri chooser goes through the same selector listener.
        chrome.openFileChooser(ValueCallback<Uri> { legacy = it }, "image/*", "")
        selector().onResult(arrayListOf(LocalMedia().apply { compressPath = jpeg.path }))
        assertEquals(Uri.fromFile(jpeg), legacy)
        TestSupport.idle()
        chrome.openFileChooser(ValueCallback<Uri> { legacy = it }, "image/*", "")
        // legacy still holds the Uri from the previous pick, so the null asserted next proves that
        // cancel calls the callback with null.
        selector().onCancel()
        assertNull(legacy)
        page.destroy()
    }

    /** PictureSelector leaves compressPath null when the compress engine could not read the image. */
    @Test
    fun anImageThatCouldNotBeCompressedHandsThePageNull() {
        val page = page("${base}record")
        pastSelectorGuard()
        // picked starts as an empty array rather than null, so the null asserted below proves the
        // callback ran.
        var picked: Array<Uri>? = arrayOf()
        shadowOf(page.web).webChromeClient.onShowFileChooser(page.web, ValueCallback { picked = it }, null)
        selector().onResult(arrayListOf(LocalMedia().apply { path = "content://media/external/images/media/2" }))
        assertNull(picked)
        page.destroy()
    }

    @Test
    fun loadedPageGetsTheQuotedToken() {
        // The token is cached before the page is built, because the injection reads it when
        // loading completes.
        UserCache.token = "3f9a-token"
        val page = page("${base}home")
        val chrome = shadowOf(page.web).webChromeClient
        chrome.onProgressChanged(page.web, 50)
        assertEquals("${base}home", shadowOf(page.web).lastLoadedUrl)
        // At 50 the last loaded URL is still the page; only at 100 does a javascript: URL store
        // the token, wrapped in double quotes, in localStorage.
        chrome.onProgressChanged(page.web, 100)
        assertEquals("javascript:localStorage.setItem(\"token\",\"3f9a-token\")", shadowOf(page.web).lastLoadedUrl)
        page.destroy()
    }

    @Test
    fun onlyTheAppsOwnPagesGetTheCameraAndMicrophone() {
        val page = page("${base}home")
        val answers = mutableListOf<String>()
        // The same camera request comes from two origins; the app's origin must get exactly the
        // requested resources and the other a deny, in that order.
        listOf("https://client.webapp.example", "https://elsewhere.example").forEach { origin ->
            shadowOf(page.web).webChromeClient.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
                // The !! fails the test if grant is handed null.
                override fun grant(resources: Array<out String>?) { answers += "grant ${resources!!.toList()}" }
                override fun deny() { answers += "deny" }
            })
        }
        assertEquals(listOf("grant [${PermissionRequest.RESOURCE_VIDEO_CAPTURE}]", "deny"), answers)
        page.destroy()
    }

    @Test
    fun webReloadReloadsOnlyPagesWhoseUrlHoldsTheEvent() {
        val record = page("${base}record-list")
        val home = page("${base}home")
        // Every URL contains the empty string, so if an empty event reloaded pages the record page
        // would count 2 and home 1. The expected 1 and 0 show that only "record", contained in
        // "record-list", triggers a reload.
        EventBus.getDefault().post(WebReload(""))
        EventBus.getDefault().post(WebReload("record"))
        assertEquals(1, shadowOf(record.web).reloadInvocations)
        assertEquals(0, shadowOf(home.web).reloadInvocations)
        record.destroy()
        home.destroy()
    }

    @Test
    fun bridgeHandsThePageRequestsOn() {
        UserCache.token = "token-1"
        val page = page("${base}record")
        val activity = shadowOf(page.get())
        // The bridge is fetched by the name the page calls it by; the cast fails if another object
        // is registered there.
        val bridge = shadowOf(page.web).getJavascriptInterface("AndroidApp") as JavascriptInterface

        bridge.openUrl("${base}danger")
        activity.nextStartedActivity.let {
            assertEquals(X5WebViewActivity::class.java.name, it.component?.className)
            assertEquals("${base}danger", it.getStringExtra("URL"))
        }
        bridge.logOff()
        assertEquals(LogOffActivity::class.java.name, activity.nextStartedActivity.component?.className)
        // The flags are compared exactly, so logging out must set NEW_TASK and CLEAR_TASK and
        // nothing else.
        bridge.loginOut()
        activity.nextStartedActivity.let {
            assertEquals(LoginActivity::class.java.name, it.component?.className)
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, it.flags)
        }
        assertNull(UserCache.token)
        // Only this page is open, so the one reload counted comes from this call.
        bridge.webReload("record")
        assertEquals(1, shadowOf(page.web).reloadInvocations)

        // The JSON is parsed into the dialog's map, whose address is checked below.
        bridge.openMap("""{"latitude":28.19,"longitude":112.97,"address":"湘雅医院"}""")
        val map = ShadowDialog.getLatestDialog() as MapSelectDialog
        assertTrue(map.isShowing)
        assertEquals("湘雅医院", map.map?.address)
        // Pausing and then stopping the page must dismiss the map dialog.
        page.pause().stop()
        assertFalse(map.isShowing)
        page.destroy()
    }
}
