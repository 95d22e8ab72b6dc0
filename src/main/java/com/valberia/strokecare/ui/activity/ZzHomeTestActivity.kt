/*
 * Test home screen variant with two web tabs, home and my. After creation it reports the push
 * client id for the cached user to the presenter. It runs no permission check.
 */
package com.valberia.strokecare.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.igexin.sdk.PushManager
import com.valberia.strokecare.R
import com.valberia.strokecare.ui.fragment.X5WebViewFragment

class ZzHomeTestActivity : HomeActivity() {
    override fun start() {
        setBaseTitle("首页")
    }

    /**
     * Both tabs are built with fixed start URLs when the activity is constructed.
     */
    private val fms: List<X5WebViewFragment> =
        mutableListOf(
            //首页
            X5WebViewFragment.Instance.newInstance("https://client.webapp.example/index.html#/home"),
            //我的
            X5WebViewFragment.Instance.newInstance("https://client.webapp.example/index.html#/my")
        )

    /**
     * Matches the two entries in fms.
     */
    override fun getPageLimit(): Int {
        return 2
    }

    override fun getFms(): List<X5WebViewFragment> {
        return fms
    }

    override fun attachChildLayoutRes(): Int {
        return R.layout.activity_zz_home_test
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clientid= PushManager.getInstance().getClientid(this)
        LogUtils.d("clientid =$clientid")
        // Registration is skipped when the push SDK has not yet issued a client id.
        if(TextUtils.isEmpty(clientid)) return
        // Nothing is sent when no user is cached or the presenter is null.
        UserCache.userInfo?.userId?.let { mPresenter?.gtClient(it,clientid) }
    }

}
