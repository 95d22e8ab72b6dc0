/*
 * Hosts two tabs that swap child fragments inside down_container_layout. initView labels the tabs,
 * wires their clicks and takes back tagged fragments after a recreation, then initData clicks the
 * first tab so it shows first. onTabSelect moves the underline and text colors, and
 * onTabItemSelected hides every added tab fragment and adds or shows the chosen one in a single
 * transaction. Both lists must hold at least two items, since positions 0 and 1 are read directly.
 */
package com.valberia.strokecare.ui.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.lanvibex.kotlin.baselibs.base.BaseFragment
import com.lanvibex.kotlin.baselibs.base.BaseMvpFragment
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valberia.strokecare.R
import com.valberia.strokecare.mvp.contract.TestContract
import com.valberia.strokecare.mvp.presenter.TestPresenter
import com.valberia.strokecare.utils.DialogUtil
import kotlinx.android.synthetic.main.fragment_tab.*

abstract class TabFragment : BaseMvpFragment<TestContract.View, TestContract.Presenter>(),
    TestContract.View {

    // Read in initView to show or hide click_addgoods, so set it before the view is built.
    var showAddgoods = true
    var tabTexts: MutableList<String> = mutableListOf("拆零区", "非拆零区")
    // Index i is the fragment shown for tab i and also its tag, which initView uses to find it
    // again.
    var fragments: MutableList<BaseFragment> = mutableListOf(TestFragment(), TestFragment())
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

    override fun initView(view: View) {
        super.initView(view)
        tab_text_1.text = tabTexts[0]
        tab_text_2.text = tabTexts[1]
        tab_1.setOnClickListener { onTabSelect(true) }
        tab_2.setOnClickListener { onTabSelect(false) }
        // After a recreation the tab fragments come back tagged with their position; the list takes
        // those, so they are shown and hidden instead of new ones added over them.
        fragments.indices.forEach { i ->
            (childFragmentManager.findFragmentByTag(i.toString()) as? BaseFragment)?.let { fragments[i] = it }
        }
        click_addgoods.visibility = if (!showAddgoods) View.GONE else View.VISIBLE
        if (showAddgoods) {
        }


    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_tab
    }


    override fun initData() {
        super.initData()
        tab_1.performClick()
    }

    override fun lazyLoad() {

    }


    fun onTabSelect(isFirst: Boolean) {
        // Returns when detached, because requireActivity below would throw.
        activity ?: return
        tab_liner_1.visibility = if (isFirst) View.VISIBLE else View.INVISIBLE
        tab_liner_2.visibility = if (!isFirst) View.VISIBLE else View.INVISIBLE
        tab_text_1.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                if (isFirst) R.color.colorPrimary else R.color.theme_black_7f
            )
        )
        tab_text_2.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                if (!isFirst) R.color.colorPrimary else R.color.theme_black_7f
            )
        )
        onTabItemSelected(if (isFirst) 0 else 1)
    }

    fun onTabItemSelected(position: Int) {
        var fragment: BaseFragment? = null
        val ft = childFragmentManager.beginTransaction()
        // Any position other than 0 or 1 leaves fragment null and nothing is committed.
        when (position) {
            0 -> fragment = fragments[position]
            1 -> fragment = fragments[position]
        }
        if (fragment == null) return
        hideFragments(ft)
        if (!fragment.isAdded) {
            // Tagged with its position so initView can find it after a recreation.
            ft.add(R.id.down_container_layout, fragment, position.toString())
        } else {
            ft.show(fragment)
        }
        // Commits even after the state is saved, where commit would throw; such a change may be
        // lost on restore.
        ft.commitAllowingStateLoss()
    }

    private fun hideFragments(ft: FragmentTransaction) {
        if (fragments[0].isAdded) ft.hide(fragments[0])
        if (fragments[1].isAdded) ft.hide(fragments[1])
    }


}
