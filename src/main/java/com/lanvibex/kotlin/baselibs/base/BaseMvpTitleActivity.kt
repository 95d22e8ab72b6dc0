package com.lanvibex.kotlin.baselibs.base

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanvibex.kotlin.baselibs.R
import com.lanvibex.kotlin.baselibs.mvp.IPresenter
import com.lanvibex.kotlin.baselibs.mvp.IView

/**
 * 带标题栏的页面：子布局由 attachChildLayoutRes 给出，放在标题栏下方
 */
abstract class BaseMvpTitleActivity<V : IView, P : IPresenter<V>> : BaseMvpActivity<V, P>() {

    abstract fun attachChildLayoutRes(): Int

    override fun attachLayoutRes(): Int = R.layout.activity_base_title

    open fun hasBackIcon(): Boolean = true

    open fun getShareUrl(): String = ""

    override fun initView() {
        super.initView()
        layoutInflater.inflate(attachChildLayoutRes(), findViewById<FrameLayout>(R.id.base_content), true)
        findViewById<View>(R.id.base_back).run {
            visibility = if (hasBackIcon()) View.VISIBLE else View.GONE
            setOnClickListener { finish() }
        }
        findViewById<View>(R.id.base_share).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getShareUrl())
            startActivity(Intent.createChooser(intent, "分享"))
        }
    }

    fun setBaseTitle(title: String) {
        findViewById<TextView>(R.id.base_title).text = title
    }

    fun setBaseTitleColor(colorRes: Int) {
        findViewById<TextView>(R.id.base_title).setTextColor(ContextCompat.getColor(this, colorRes))
    }

    fun showShareBt() {
        findViewById<View>(R.id.base_share).visibility = View.VISIBLE
    }

    fun showTitle(show: Boolean) {
        findViewById<View>(R.id.base_title_bar).visibility = if (show) View.VISIBLE else View.GONE
    }
}
