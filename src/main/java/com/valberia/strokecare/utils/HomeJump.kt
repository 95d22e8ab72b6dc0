package com.valberia.strokecare.utils

import android.app.Activity
import android.content.Intent
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.valberia.strokecare.ui.activity.HomeBeforeActivity
import com.valberia.strokecare.ui.activity.LoginActivity
import com.valberia.strokecare.ui.activity.X5WebViewActivity
import com.valberia.strokecare.ui.activity.ZzHomeActivity
import com.valberia.strokecare.ui.activity.ZzHomeTestActivity
import com.valberia.strokecare.ui.dialog.EvnPassDialog
import com.valberia.strokecare.ui.dialog.EvnSelectDialog

/**
 * 页面跳转
 */
object HomeJump {
    private const val PRIVACY_URL = "https://client.webapp.example/index.html#/privacy"
    private const val AGREEMENT_URL = "https://client.webapp.example/index.html#/agreement"

    /**
     * 隐私政策
     */
    fun toYinsi(a: Activity) {
        toWeb(a, PRIVACY_URL)
    }

    /**
     * 用户协议
     */
    fun toLoginXyUI(a: Activity) {
        toWeb(a, AGREEMENT_URL)
    }

    private fun toWeb(a: Activity, url: String) {
        val intent = Intent(a, X5WebViewActivity::class.java)
        intent.putExtra("URL", url)
        a.startActivity(intent)
    }

    /**
     * The environment picker opens only after the password dialog reports 1 (right password).
     */
    fun toLoginTest(a: Activity) {
        EvnPassDialog(a).builderDialog { _, which ->
            if (which == 1) {
                EvnSelectDialog(a).show()
            }
        }.show()
    }

    fun toHome(a: Activity) {
        a.startActivity(Intent(a, HomeBeforeActivity::class.java))
    }

    /**
     * open picks the full home (three tabs) over the test home; a is finished either way.
     */
    fun toProHome(a: Activity, open: Boolean) {
        if (open) {
            a.startActivity(Intent(a, ZzHomeActivity::class.java))
        } else {
            a.startActivity(Intent(a, ZzHomeTestActivity::class.java))
        }
        a.finish()
    }

    /**
     * Clears the token and user, then opens login as a fresh task, so every screen behind it is
     * gone.
     */
    fun loginOut(a: Activity) {
        UserCache.token = null
        UserCache.userInfo = null
        val intent = Intent(a, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        a.startActivity(intent)
    }
}
