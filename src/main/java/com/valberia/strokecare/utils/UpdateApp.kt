package com.valberia.strokecare.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valberia.strokecare.http.res.AppVersionInfo
import com.valberia.strokecare.ui.dialog.AlterDialog

object UpdateApp {
    /**
     * Prompts only when data.versionCode is above the installed versionCode and an activity is on
     * top. The dialog's left button (更新, reported as 1) opens downloadUrl in whatever app handles
     * it; the right one (取消, 0) only closes the dialog.
     */
    fun showUpdateVersion(data: AppVersionInfo) {
        val installed = AppUtils.getAppVersionCode()
        LogUtils.d("UpdateApp: installed=$installed, server=${data.versionCode}")
        if (data.versionCode <= installed) {
            return
        }
        val activity = ActivityUtils.getTopActivity() ?: return
        AlterDialog(activity)
            .builderDialog("版本更新", data.content, "取消", "更新") { _, which ->
                if (which == 1) {
                    openDownloadUrl(activity, data.downloadUrl)
                }
            }
            .show()
    }

    private fun openDownloadUrl(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            // No app on the device handles the URL (or it is empty).
            LogUtils.e("UpdateApp: cannot open $url", e)
            ToastUtils.showLong("无法打开下载地址")
        }
    }
}
