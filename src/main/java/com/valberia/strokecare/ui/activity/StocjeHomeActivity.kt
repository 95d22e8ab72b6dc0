/*
 * Home screen variant that hands HomeActivity four web-view tabs, built without a start URL, and a
 * page limit of 4 that matches the tab count.
 */
package com.valberia.strokecare.ui.activity

import com.valberia.strokecare.R
import com.valberia.strokecare.ui.fragment.X5WebViewFragment

class StocjeHomeActivity : HomeActivity() {
    private val fms: List<X5WebViewFragment> =
        mutableListOf(
            X5WebViewFragment(),
            X5WebViewFragment(),
            X5WebViewFragment(),
            X5WebViewFragment()
        )

    override fun getFms(): List<X5WebViewFragment> {
        return fms
    }

    override fun getPageLimit(): Int {
        return 4
    }

    override fun attachChildLayoutRes() = R.layout.activity_home

    override fun start() {

    }

}
