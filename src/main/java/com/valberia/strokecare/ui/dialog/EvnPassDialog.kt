/*
 * Asks for a password before letting the caller go on. Cancel dismisses and reports 0. OK compares
 * the entered text with a fixed string; on a mismatch it shows a long toast and leaves the dialog
 * open, and only on a match does it dismiss and report 1. builderDialog stores the listener and
 * returns the dialog for chaining.
 */
package com.valberia.strokecare.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.valberia.strokecare.R
import com.valberia.strokecare.widgets.ClearEditText

class EvnPassDialog @JvmOverloads constructor(activity: Activity) :
    Dialog(activity, R.style.AppTheme) {
    var onClick: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_evn_pass)
        window?.apply {
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_half))
            setDimAmount(0f)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        initData()
    }

    fun initData() {
        findViewById<TextView>(R.id.dailog_cancle).setOnClickListener {
            this.dismiss()
            onClick?.onClick(this, 0)
        }
        findViewById<TextView>(R.id.dailog_ok).setOnClickListener {
            // The comparison is exact, with no trimming, so a trailing space counts as a wrong
            // password.
            if(findViewById<ClearEditText>(R.id.tv_pass).text.toString() != "<env-password>"){
                ToastUtils.showLong("密码错误")
                // Returning early keeps the dialog open for another try, and the listener is not
                // called.
                return@setOnClickListener
            }
            this.dismiss()
            onClick?.onClick(this, 1)
        }

    }

    fun builderDialog(onClick: DialogInterface.OnClickListener? = null): EvnPassDialog {

        this.onClick = onClick
        return this
    }
}
