// Stand-in for AlphaIndicator (com.lzy.widget.AlphaIndicator, jeasonlzy's AlphaIndicatorView), which
// the package registries this build uses do not serve. It is NOT the real library: a row of tabs
// (its direct children) without the alpha fade. Tapping child i shows page i; the child of the
// current page is the selected one.
package com.lzy.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

class AlphaIndicator : LinearLayout {
    private var viewPager: ViewPager? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Binds the tabs to vp. Children beyond the adapter's page count (if it has one) do nothing.
     */
    fun setViewPager(vp: ViewPager) {
        viewPager = vp
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener {
                val count = vp.adapter?.count ?: 0
                if (i < count) {
                    vp.setCurrentItem(i, false)
                    select(i)
                }
            }
        }
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        select(vp.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == position
        }
    }
}
