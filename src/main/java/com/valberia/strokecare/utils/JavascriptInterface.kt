package com.valberia.strokecare.utils

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import com.valberia.strokecare.event.WebReload
import com.valberia.strokecare.ui.activity.LogOffActivity
import com.valberia.strokecare.ui.activity.X5WebViewActivity
import com.valberia.strokecare.ui.dialog.MapSelectDialog
import org.greenrobot.eventbus.EventBus

/**
 * The web page's bridge, added to each web view as "AndroidApp" (window.AndroidApp.openUrl(...)).
 * The page calls these on a WebView thread, so each one hands its work to the UI thread.
 */
class JavascriptInterface(private val activity: Activity) {
    private var mapDialog: MapSelectDialog? = null

    /**
     * Opens url in a new web page screen.
     */
    @android.webkit.JavascriptInterface
    fun openUrl(url: String) {
        LogUtils.d("JavascriptInterface openUrl: $url")
        activity.runOnUiThread {
            val intent = Intent(activity, X5WebViewActivity::class.java)
            intent.putExtra("URL", url)
            activity.startActivity(intent)
        }
    }

    /**
     * Shows the map app picker for json {"latitude":..,"longitude":..,"address":".."}.
     */
    @android.webkit.JavascriptInterface
    fun openMap(json: String) {
        LogUtils.d("JavascriptInterface openMap: $json")
        activity.runOnUiThread {
            if (activity.isFinishing) {
                return@runOnUiThread
            }
            mapDialog?.dismiss()
            mapDialog = MapSelectDialog(activity).builderDialog(json).also { it.show() }
        }
    }

    /**
     * 账号注销
     */
    @android.webkit.JavascriptInterface
    fun logOff() {
        activity.runOnUiThread {
            activity.startActivity(Intent(activity, LogOffActivity::class.java))
        }
    }

    /**
     * 退出登录
     */
    @android.webkit.JavascriptInterface
    fun loginOut() {
        activity.runOnUiThread {
            HomeJump.loginOut(activity)
        }
    }

    /**
     * Asks every web page whose URL contains event to reload.
     */
    @android.webkit.JavascriptInterface
    fun webReload(event: String?) {
        activity.runOnUiThread {
            EventBus.getDefault().post(WebReload(event))
        }
    }

    /**
     * Called when the hosting fragment stops: closes the map dialog if it is showing.
     */
    fun onStop() {
        mapDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        mapDialog = null
    }
}
