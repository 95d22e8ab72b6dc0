/*
 * A presenter-backed fragment with layout fragment_test that does nothing beyond showing and
 * dismissing a wait dialog; TabFragment uses two of them as default tabs.
 */
package com.valberia.strokecare.ui.fragment

import com.lanvibex.kotlin.baselibs.base.BaseMvpFragment
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valberia.strokecare.R
import com.valberia.strokecare.mvp.contract.TestContract
import com.valberia.strokecare.mvp.presenter.TestPresenter
import com.valberia.strokecare.utils.DialogUtil

class TestFragment : BaseMvpFragment<TestContract.View, TestContract.Presenter>(),
    TestContract.View {

    /**
     * Created on first use; null when no activity is attached then, making show and dismiss
     * no-ops.
     */
    private val mDialog: QMUITipDialog? by lazy {
        activity?.let { DialogUtil.getWaitDialog(it, "正在加载") }
    }

    override fun showLoading() {
        mDialog?.show()
    }

    override fun hideLoading() {
        mDialog?.dismiss()
    }

    override fun createPresenter(): TestContract.Presenter = TestPresenter()

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_test
    }


    override fun lazyLoad() {

    }


}
