package com.valberia.strokecare

import android.app.Application
import com.blankj.utilcode.util.Utils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // utilcode (SPUtils behind the caches, ToastUtils, ActivityUtils.getTopActivity) needs the
        // application before first use.
        Utils.init(this)
    }
}
