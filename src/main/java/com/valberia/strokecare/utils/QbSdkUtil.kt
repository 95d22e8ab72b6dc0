package com.valberia.strokecare.utils

import com.tencent.smtt.export.external.TbsCoreSettings
import com.tencent.smtt.sdk.QbSdk

object QbSdkUtil {
    /**
     * X5 内核设置：first use loads the core with the speedy class loader and the dex loader service,
     * which keeps the first web page from blocking the UI thread. Call before any WebView is built.
     */
    fun initTbsSettings() {
        val map = HashMap<String, Any>()
        map[TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER] = true
        map[TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE] = true
        QbSdk.initTbsSettings(map)
    }
}
