/*
 * Shows a single web page inside a titled screen. The URL comes from the "URL" intent extra and is
 * loaded into an X5WebViewFragment. For medication-record or danger pages, a share button is
 * offered, and getShareUrl builds the shared link from the page currently shown.
 */
package com.valberia.strokecare.ui.activity

import com.lanvibex.kotlin.baselibs.base.BaseMvpTitleActivity
import com.lanvibex.kotlin.baselibs.utils.cache.UserCache
import com.valberia.strokecare.R
import com.valberia.strokecare.mvp.contract.TestContract
import com.valberia.strokecare.mvp.presenter.TestPresenter
import com.valberia.strokecare.ui.fragment.X5WebViewFragment

class X5WebViewActivity : BaseMvpTitleActivity<TestContract.View,TestContract.Presenter>(), TestContract.View {
    override fun attachChildLayoutRes(): Int {
        return R.layout.activity_x5webview
    }

    override fun start() {

    }
    override fun getShareUrl(): String {
        // Takes the web view's current URL, or an empty string if none is loaded, and appends the
        // user id. For example, ".../index.html#/danger" with userId 7 becomes
        // ".../index.html#/danger?userId=7".
        return  (frg?.getWebView()?.url?:"").replace("https://client.webapp.example/index.html#/","https://client.webapp.example/index.html#/")+"?userId="+UserCache.userInfo?.userId
    }
    override fun initView() {
        setStatusBarColor(
            resources.getColor(R.color.colorPrimary)
        )
        setStatusBarIcon(false)
        super.initView()
        setBaseTitleColor(android.R.color.white)
        setBaseTitle("")
        // A missing extra becomes an empty URL rather than a crash.
        val URL = intent.getStringExtra("URL") ?: ""
        frg = X5WebViewFragment.Instance.newInstance(URL)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.fragment_content, frg!!)
        // Allowing state loss keeps the commit from throwing if the activity state was already
        // saved.
        beginTransaction.commitAllowingStateLoss()
        if(URL.contains("medication-record")||URL.contains("danger")){
           // Only an explicit false shows the button. A null user or a null flag does not.
           if(UserCache.userInfo?.healthManage==false){
               showShareBt()
           }
        }
    }

    /**
     * Set once in initView. getShareUrl reads it and returns only the user-id suffix while it is
     * null.
     */
    var frg: X5WebViewFragment? = null
    override fun createPresenter(): TestContract.Presenter {
        return TestPresenter()
    }



}
