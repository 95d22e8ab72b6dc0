/*
 * Base screen for presenter-driven lists. A subclass supplies the adapter, title, empty layout and
 * refresh switch as properties, and initView wires them into the layout's recyclerView and
 * swipeRefreshLayout. Item taps and child-view taps go to the abstract itemClick and
 * itemChildClick along with the tapped element. A pull gesture calls onRefresh, and loadFinish
 * stops the spinner. One lazily built wait dialog backs both showLoading and hideLoading.
 */
package com.valberia.strokecare.ui.activity

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvibex.kotlin.baselibs.base.BaseMvpTitleActivity
import com.lanvibex.kotlin.baselibs.mvp.IPresenter
import com.lanvibex.kotlin.baselibs.mvp.IView
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valberia.strokecare.R
import com.valberia.strokecare.utils.DialogUtil
import com.valberia.strokecare.widgets.RecyclerViewItemDecoration

abstract class BaseListActivity<V : IView, P : IPresenter<V>,BD, VH : BaseViewHolder> : BaseMvpTitleActivity<V, P>() {


    /**
     * Must be assigned before initView runs. If it is still null there, the list gets no adapter
     * and no empty view, and no click listeners are registered.
     */
    var bqAdapter: BaseQuickAdapter<BD, VH>? = null

    /**
     * Read only once in initView, so changing it afterwards does not switch the pull-to-refresh
     * gesture on or off.
     */
    var swipeRefreshLayoutIsEnabled = false

    private val mDialog by lazy {
        DialogUtil.getWaitDialog(this, "正在加载")
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }


    /**
     * Applied in initView after super.initView, so it must already hold the wanted title before
     * initView runs.
     */
    var activityTitle =""


    var enableLoadMore = false



    val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    val recyclerViewItemDecoration by lazy {
        RecyclerViewItemDecoration(this,0,20, Color.parseColor("#efefefef"))
    }

    var emptyView: Int = R.layout.layout_empty_view

    override fun initView() {

        setStatusBarColor(resources.getColor(R.color.colorPrimary))
        setStatusBarIcon(false)

        super.initView()

        setBaseTitleColor(android.R.color.white)
        setBaseTitle(activityTitle)


        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.run {
            layoutManager = linearLayoutManager
            adapter = bqAdapter
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(recyclerViewItemDecoration)
        }

        // Both listeners index the adapter's own data list with the given position and cast that
        // element to BD before forwarding it.
        bqAdapter?.run {
            this.setEmptyView(emptyView)

            // 设置条目点击
            setOnItemClickListener { adapter, _, position ->
                this@BaseListActivity.itemClick(adapter.data[position] as BD, position)
            }
            // 设置条目子View点击
            setOnItemChildClickListener { adapter, view, position ->
                this@BaseListActivity.itemChildClick(adapter.data[position] as BD, view,position)
            }
        }


        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = swipeRefreshLayoutIsEnabled
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { onRefresh() }
    }

    abstract fun itemClick(item: BD, position: Int)
    abstract fun itemChildClick(item: BD, view: View,position: Int)
    abstract fun onRefresh()

    abstract fun onloadMore()


    /**
     * Only clears the refreshing indicator that a pull gesture switched on; a subclass calls it
     * once its refresh work is done.
     */
    fun loadFinish(){
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run {
            isRefreshing = false
        }
    }
}
