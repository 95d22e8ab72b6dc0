/*
 * Base for list screens built on a quick adapter. A subclass sets bqAdapter and the option fields,
 * then initView attaches the adapter to recyclerView with a lazily built layout manager and
 * divider. It also routes item click, child click and long press to the abstract handlers with the
 * tapped row's data, then sets the swipe layout's enabled state and pull handler; loadFinish turns
 * the spinner off.
 */
package com.valberia.strokecare.ui.fragment

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvibex.kotlin.baselibs.base.BaseMvpFragment
import com.lanvibex.kotlin.baselibs.mvp.IPresenter
import com.lanvibex.kotlin.baselibs.mvp.IView
import com.valberia.strokecare.R
import com.valberia.strokecare.widgets.RecyclerViewItemDecoration

abstract class BaseListFragment<V:IView, P:IPresenter<in V>,BD,VH : BaseViewHolder> : BaseMvpFragment<V,P>() {
    val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(activity) }

    abstract fun itemChildClick(item: BD, view: View, position: Int)
    abstract fun itemClick(item: BD, position: Int)
    abstract fun itemLongClick(item: BD, position: Int)
    abstract fun onloadMore()
    abstract fun onRefresh()


    /**
     * Left empty, so this base shows no loading dialog.
     */
    override fun showLoading() {

    }

    fun loadFinish() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    override fun hideLoading() {
    }

    /**
     * Built on first access; stays null if the fragment has no activity then, and no divider is
     * added.
     */
    val recyclerViewItemDecoration: RecyclerViewItemDecoration? by lazy {
        activity?.let {
            RecyclerViewItemDecoration(it, 0, 20, Color.parseColor("#efefefef"))
        }

    }
    /**
     * These fields are read only in initView, so set them before it runs; later changes are not
     * applied to the list or swipe layout here.
     */
    var swipeRefreshLayoutIsEnabled = false
    var enableLoadMore = false
    var emptyView: Int = R.layout.layout_empty_view
    var bqAdapter: BaseQuickAdapter<BD,VH>? = null

    override fun initView(view: View) {
        super.initView(view)
        this.view?.findViewById<RecyclerView>(R.id.recyclerView)?.run {
            layoutManager = linearLayoutManager
            adapter = bqAdapter
            itemAnimator = DefaultItemAnimator()
            recyclerViewItemDecoration?.run { addItemDecoration(this) }
        }
        bqAdapter?.run {

            setEmptyView(emptyView)
            // Each handler looks up the row by position in the adapter's data list.
            setOnItemClickListener { _, _, position ->
                itemClick(data[position], position)
            }
            setOnItemChildClickListener { _, view, position ->
                itemChildClick(data[position], view, position)
            }

            setOnItemLongClickListener { _, _, position ->
                itemLongClick(data[position], position)
                // Returning true marks the long press as handled.
                true
            }
        }
        // The layout must contain swipeRefreshLayout, or the non-null assertion throws.
        this.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.isEnabled = swipeRefreshLayoutIsEnabled
        this.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!.setOnRefreshListener { onRefresh() }

    }

}
