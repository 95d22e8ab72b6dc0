/*
 * Entry screen of the app. It initialises analytics, the environment index and web-view settings,
 * then shows a terms dialog until the user accepts it once. After acceptance, now or on an earlier
 * launch, it starts push, waits one second, and opens login or home depending on the cached
 * session. It always finishes itself after moving on, so Back does not return here.
 */
package com.valberia.strokecare.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.lanvibex.kotlin.baselibs.utils.cache.SettingCache
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.igexin.sdk.PushManager
import com.valberia.strokecare.R
import com.valberia.strokecare.http.EnvUtil
import com.valberia.strokecare.ui.dialog.XieyiDialog
import com.valberia.strokecare.utils.HomeJump
import com.valberia.strokecare.utils.QbSdkUtil
import com.valberia.strokecare.utils.UmengUtil

class SplashActivity : AppCompatActivity() {
    private val handler = Handler()

    override fun onDestroy() {
        // Left during the one-second wait, the splash opens no screen after it.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //进入应用，设置白色背景
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        super.onCreate(savedInstanceState)
        LogUtils.d("SplashActivity onCreate: ${System.currentTimeMillis() / 1000}")
        setContentView(R.layout.activity_splash)
        // These initialisations run on every launch, before the agreement check.
        UmengUtil.splashInit(this)
        EnvUtil.envIndex = EnvUtil.getEvnIndex()
        QbSdkUtil.initTbsSettings()
        // The acceptance flag is persisted in SettingCache, so the dialog appears only until the
        // user has accepted once.
        if (SettingCache.getOpen()) {
            toNext()
        } else {
            showDialog()
        }
    }

    private fun showDialog() {
        XieyiDialog(this)
                .builderDialog { dialog, which ->
                    when (which) {
                        1 -> {
                            SettingCache.setOpen()
                            toNext()
                        }
                        2 -> {
                            HomeJump.toYinsi(this)
                        }
                        else -> finish()
                    }
                }
                .show()
    }

    private fun toNext() {
        // Push starts only after acceptance, never before the dialog is answered.
        initJpush()

        LogUtils.d("SplashActivity toNext: ${UserCache.token}")
        //1秒钟后执行操作
        handler.postDelayed({
            // Both a non-empty token and cached user info are needed for home. Either one missing
            // sends the user to login.
            if (UserCache.token.isNullOrEmpty() || UserCache.userInfo == null) {
                toLogin()
            } else {
                toHome()
            }
        }, 1000)
    }

    private fun toLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun toHome() {
        HomeJump.toHome(this)
        finish()
    }

    private fun initJpush() {
        // Registered against the application context, not this activity, which finishes within a
        // second.
        PushManager.getInstance().initialize(this.application)
        PushManager.getInstance().setDebugLogger(this) {
            Log.i("PUSH_LOG", it)
        }
    }
}
