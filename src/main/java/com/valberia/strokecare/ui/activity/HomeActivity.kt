/*
 * Base for a tabbed home screen whose pages are web-view fragments that a subclass supplies along
 * with how many pages to keep loaded. initView builds a pager that cannot be swiped, links it to
 * the bottom indicator, copies a page's web title into the bar when that page is selected, and
 * then asks the presenter for version info. A non-null reply from that query opens the update
 * prompt. The back key closes the app only when pressed twice within two seconds, and the
 * presenter's loading callbacks show or hide one shared wait dialog.
 */
package com.valberia.strokecare.ui.activity

import android.Manifest
import android.view.KeyEvent
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lanvibex.kotlin.baselibs.base.BaseMvpTitleActivity
import com.lzy.widget.AlphaIndicator
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valberia.strokecare.R
import com.valberia.strokecare.http.res.AppVersionInfo
import com.valberia.strokecare.mvp.contract.UpdateVersionContract
import com.valberia.strokecare.mvp.presenter.UpdateVersionPresenter
import com.valberia.strokecare.ui.dialog.AlterDialog
import com.valberia.strokecare.ui.fragment.X5WebViewFragment
import com.valberia.strokecare.utils.DialogUtil
import com.valberia.strokecare.utils.UpdateApp
import com.valberia.strokecare.widgets.NoSwipeViewPager
import com.tbruyelle.rxpermissions3.RxPermissions

abstract class HomeActivity : BaseMvpTitleActivity<UpdateVersionContract.View,
        UpdateVersionContract.Presenter>() ,UpdateVersionContract.View {



    /**
     * Built on first use, so a hideLoading call before any showLoading creates the dialog only to
     * dismiss it.
     */
    private val mDialog: QMUITipDialog by lazy {
        DialogUtil.getWaitDialog(this, "正在加载")
    }

    /**
     * 显示加载框
     */
    override fun showLoading() {
        mDialog.show()
    }

    /**
     * 取消显示加载框
     */
    override fun hideLoading() {
        mDialog.dismiss()
    }
    /**
     * Becomes the pager's offscreen limit, the number of pages kept alive on each side of the
     * current one.
     */
    abstract fun getPageLimit():Int
    /**
     * Called both for the adapter and again on every page selection, so each call must return the
     * same fragments in the same order or titles come from the wrong page.
     */
    abstract fun getFms(): List<X5WebViewFragment>
    override fun initView() {
        setStatusBarColor(resources.getColor(R.color.colorPrimary))
        setStatusBarIcon(false)
        super.initView()
        setBaseTitleColor(android.R.color.white)
        setBaseTitle("")
        val viewPager = findViewById<NoSwipeViewPager>(R.id.viewPager)
        viewPager.offscreenPageLimit = getPageLimit()
        viewPager.adapter = MainAdapter(supportFragmentManager, getFms())
        // Pages change only through the indicator, since swipe gestures are turned off.
        viewPager.setCanSwipe(false) //禁止滑动
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
            // An empty or null title leaves the previous page's title in the bar rather than
            // blanking it.
            override fun onPageSelected(position: Int) {
                val t = getFms()[position].getWebViewTitle()
                if (!t.isNullOrEmpty()) {
                    setBaseTitle(t)
                }
            }
        })
        // The indicator is wired only after the adapter is set, because it reads the pager's
        // pages.
        findViewById<AlphaIndicator>(R.id.alphaIndicator).setViewPager(viewPager)
        // Runs on every initView, so the version check happens each time the screen is built.
        qurVersion()
    }


    override fun hasBackIcon(): Boolean {
        return false
    }

    fun qurVersion(){
        mPresenter?.qurVersion()
    }

    override fun createPresenter(): UpdateVersionContract.Presenter {
        return UpdateVersionPresenter()
    }

    /**
     * A null result ends the flow silently, and no prompt is shown.
     */
    override fun qurVersionSuc(data: AppVersionInfo?) {
            if (null != data){
                UpdateApp.showUpdateVersion(data)
            }
    }


    /**
     * Time of the last back press that showed the warning; 0 means no such press, so the first
     * press always warns.
     */
    private var exitTime: Long = 0
    /**
     * The back key is always consumed (returns true) and never reaches the default handler; other
     * keys go to the parent.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK -> exit()
            else -> {
                return super.onKeyDown(keyCode, event)
            }
        }
        return true
    }
    /**
     * Example: a warning press at 10000 ms stores that time, and a press at 11500 gives 1500 ≤
     * 2000, so the activity finishes and the process exits. A press at 13000 instead warns again
     * and resets the time.
     */
    fun exit() {
        if (System.currentTimeMillis() - exitTime <= 2000) {
            finish()
            System.exit(0)
        } else {
            showDefaultMsg("再按一次退出程序")
            exitTime = System.currentTimeMillis()
        }
    }


    /**
     * Serves fragments by index from a fixed list; the count always equals the list size.
     */
    class MainAdapter(fm: FragmentManager, private val fragments: List<X5WebViewFragment>) :
        FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): X5WebViewFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    /**
     * Requests camera, storage and audio permissions together, and the subscriber gets one
     * combined result. If any permission is refused, a dialog offers to close the activity.
     */
    fun checkPermissions(){
        RxPermissions(this)
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS
            )
            .subscribe { granted ->
                if (!granted) {
                    AlterDialog(this)
                        .builderDialog("权限提示", "请开启应用权限才能使用APP",
                            "确定", "退出"
                        ) { _, _ ->
                            finish()
                        }
                        .show()
                }
            }
    }
}
