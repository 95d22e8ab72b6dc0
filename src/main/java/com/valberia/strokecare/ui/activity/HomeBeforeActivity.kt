/*
 * Blank waiting screen that, as soon as it starts, shows a wait dialog and asks the presenter for
 * a configuration flag. When that succeeds it hides the dialog and passes the flag to
 * HomeJump.toProHome, which picks the next screen.
 */
package com.valberia.strokecare.ui.activity

import com.lanvibex.kotlin.baselibs.base.BaseMvpActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valberia.strokecare.R
import com.valberia.strokecare.mvp.contract.HomeBeforeContract
import com.valberia.strokecare.mvp.presenter.HomeBeforePresenter
import com.valberia.strokecare.utils.DialogUtil
import com.valberia.strokecare.utils.HomeJump

class HomeBeforeActivity : BaseMvpActivity<HomeBeforeContract.View, HomeBeforeContract.Presenter>(), HomeBeforeContract.View {




    private val mDialog: QMUITipDialog? by lazy {
        DialogUtil.getWaitDialog(this, "正在加载")
    }

    /**
     * The loading dialog is hidden here rather than by the presenter, matching the showLoading
     * call in start.
     */
    override fun getConfigSuc(open:Boolean) {
        hideLoading()
        HomeJump.toProHome(this,open)
    }


    override fun attachLayoutRes(): Int {
        return R.layout.activity_homebefore
    }

    override fun start() {
        showLoading()
        mPresenter?.getConfig()
    }

    override fun createPresenter(): HomeBeforeContract.Presenter {
        return HomeBeforePresenter()
    }

    override fun showLoading() {
        mDialog?.show()
    }

    override fun hideLoading() {
        mDialog?.dismiss()
    }


}
