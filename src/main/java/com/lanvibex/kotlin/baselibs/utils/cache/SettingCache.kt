package com.lanvibex.kotlin.baselibs.utils.cache

import com.blankj.utilcode.util.SPUtils

/**
 * open 为 true 表示用户已同意协议
 */
object SettingCache {
    fun getOpen(): Boolean = SPUtils.getInstance("setting").getBoolean("open", false)

    fun setOpen() {
        SPUtils.getInstance("setting").put("open", true, true)
    }
}
