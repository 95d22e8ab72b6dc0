/*
 * Shows a consent prompt with an HTML-styled message and reports three outcomes through the
 * listener. onCreate inflates the layout, sets the half-transparent undimmed window and calls
 * initData. initData renders the message and wires the taps: the message reports 2 and stays open,
 * while each button dismisses the dialog and then reports. builderDialog stores the listener and
 * returns the dialog for chaining.
 */
package com.valberia.strokecare.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.valberia.strokecare.R

class XieyiDialog @JvmOverloads constructor(activity: Activity) : Dialog(activity, R.style.AppTheme) {
    var onClick: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_xieyi)
        window?.apply {
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_half))
            setDimAmount(0f)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        LogUtils.d("AlterDialog onCreate")
        initData()
    }

    fun initData() {
        // The font tags colour the two document titles #333333, and Html.fromHtml turns them into
        // styled spans.
        val des = "感谢您选择卒中照护app，我们非常重视您的个人权益与个人信息的隐私的保护，请认真阅读<font color='#333333'>《隐私政策》</font>全部条款。我们将严格按照<font color='#333333'>《用户协议》</font>为您提供最优质的服务。点击“同意并继续”视为您已同意上述协议的全部内容。"
        findViewById<TextView>(R.id.dailog_msg).text = Html.fromHtml(des)

        // Tapping the message reports 2 and keeps the dialog open
        findViewById<TextView>(R.id.dailog_msg).setOnClickListener {
            onClick?.onClick(this, 2)
        }
        findViewById<TextView>(R.id.click_right).setOnClickListener {
            // The right button reports 0 and the left reports 1, and each dismisses the dialog
            // before calling back.
            this.dismiss()
            onClick?.onClick(this, 0)
        }
        findViewById<TextView>(R.id.click_left).setOnClickListener {
            this.dismiss()
            onClick?.onClick(this, 1)
        }

    }

    fun builderDialog(onClick: DialogInterface.OnClickListener? = null): XieyiDialog {
        LogUtils.d("AlterDialog builderDialog")

        this.onClick = onClick
        return this
    }
}
