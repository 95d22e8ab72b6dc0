/*
 * Shows a two-button alert whose title, message and button labels come from fields set before the
 * dialog is created. builderDialog fills those fields and returns the same instance so a caller
 * can chain show(). onCreate inflates the layout, gives the window a half-transparent background
 * with no dim, then initData copies the fields into the views and wires both buttons. The fields
 * must be set before the first show, because initData reads them only from onCreate.
 */
package com.valberia.strokecare.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.valberia.strokecare.R

class AlterDialog @JvmOverloads constructor(activity: Activity) : Dialog(activity, R.style.AppTheme) {
    var onClick: DialogInterface.OnClickListener? = null
    var title:String =""
    var hint:String=""
    var btRightText:String=""
    var btLeftText:String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_alter)
       window?.apply{
           setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_half))
           // Shading comes from the transparent_half background, so the window's own dim is set to
           // zero and switched off.
           setDimAmount(0f)
           clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
       }
        LogUtils.d("AlterDialog onCreate")
        initData()
    }

    /**
     * The fields are copied once here, so later changes to them do not reach the screen unless
     * this runs again.
     */
    fun initData() {
        findViewById<TextView>(R.id.dailog_title).text = title
        findViewById<TextView>(R.id.dailog_msg).text = hint
        findViewById<TextView>(R.id.click_right).text = btRightText
        findViewById<TextView>(R.id.click_left).text = btLeftText

        // The listener receives 0 for the right button and 1 for the left one
        findViewById<TextView>(R.id.click_right).setOnClickListener {
            // The dialog is dismissed before the listener runs, so the callback sees a closed
            // dialog.
            this.dismiss()
            onClick?.onClick(this, 0)
        }
        findViewById<TextView>(R.id.click_left).setOnClickListener {
            this.dismiss()
            onClick?.onClick(this, 1)
        }

    }

    /**
     * With the defaults, the right button reads 取消 and the left reads 确定, so tapping 确定 reports 1
     * and tapping 取消 reports 0.
     */
    fun builderDialog(title:String="理货APP",hint:String="",btRightText:String="取消",btLeftText:String="确定",onClick: DialogInterface.OnClickListener? = null): AlterDialog{
        LogUtils.d("AlterDialog builderDialog")

        this.title = title
        this.hint = hint
        this.btRightText = btRightText
        this.btLeftText = btLeftText
        this.onClick = onClick
        return this
    }
}
