/*
 * Home screen variant with three web tabs: home, service and my. After creation it reports the
 * push client id for the cached user to the presenter, then checks permissions.
 */
package com.valberia.strokecare.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.igexin.sdk.PushManager
import com.valberia.strokecare.R
import com.valberia.strokecare.ui.fragment.X5WebViewFragment

class ZzHomeActivity : HomeActivity() {
    override fun start() {
        setBaseTitle("首页")
    }
    /**
     * Each tab is created with its fixed start URL when the activity is constructed.
     */
    private val fms: List<X5WebViewFragment> =
        mutableListOf(
            //首页
            X5WebViewFragment.Instance.newInstance("https://client.webapp.example/index.html#/home"),
            //服务
            X5WebViewFragment.Instance.newInstance("https://client.webapp.example/index.html#/service"),
            //我的
            X5WebViewFragment.Instance.newInstance("https://client.webapp.example/index.html#/my")
        )

    /**
     * Matches the three entries in fms.
     */
    override fun getPageLimit(): Int {
        return 3
    }

    override fun getFms(): List<X5WebViewFragment> {
        return fms
    }

    override fun attachChildLayoutRes(): Int {
        return R.layout.activity_zz_home
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clientid= PushManager.getInstance().getClientid(this)
        LogUtils.d("clientid =$clientid")
        // An empty client id returns early, which also skips the permission check below.
        if(TextUtils.isEmpty(clientid)) return
        // Sent only when a cached user id exists. The permission check still runs without one.
        UserCache.userInfo?.userId?.let { mPresenter?.gtClient(it,clientid) }
        checkPermissions()
    }



}
