/*
 * Lets the user pick an environment index and highlights the one currently stored. onCreate
 * inflates the layout, gives the window a half-transparent undimmed background and calls initData.
 * initData wires the four buttons and colours the labels from EnvUtil.getEvnIndex. builderDialog
 * stores the listener and returns the dialog for chaining, so it must run before a tap for the
 * callback to fire.
 */
package com.valberia.strokecare.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valberia.strokecare.R
import com.valberia.strokecare.http.EnvUtil
import org.jetbrains.anko.setTextColorResource

class EvnSelectDialog @JvmOverloads constructor(activity: Activity) :
    Dialog(activity, R.style.AppTheme) {
    var onClick: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_evn)
        window?.apply {
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_half))
            setDimAmount(0f)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        initData()
    }

    fun initData() {
        // Cancel reports 0; every choice reports 1, and which one was picked is kept only through
        // EnvUtil.saveEvnIndex.
        findViewById<TextView>(R.id.dailog_cancle).setOnClickListener {
            this.dismiss()
            onClick?.onClick(this, 0)
        }
        findViewById<TextView>(R.id.dailog_pro).setOnClickListener {
            // The pro button saves index 0, test saves 1 and dev saves 2. The save runs before the
            // callback, so a listener that reads EnvUtil.getEvnIndex already gets the new value.
            EnvUtil.saveEvnIndex(0)
            this.dismiss()
            onClick?.onClick(this, 1)
        }
        findViewById<TextView>(R.id.dailog_test).setOnClickListener {
            EnvUtil.saveEvnIndex(1)
            this.dismiss()
            onClick?.onClick(this, 1)
        }
        findViewById<TextView>(R.id.dailog_dev).setOnClickListener {
            EnvUtil.saveEvnIndex(2)
            this.dismiss()
            onClick?.onClick(this, 1)
        }

        // The pro and test labels are reset to black first, so only the label matching the stored
        // index stands out.
        findViewById<TextView>(R.id.dailog_pro).apply { setTextColorResource(R.color.frxs_black) }
        findViewById<TextView>(R.id.dailog_test).apply { setTextColorResource(R.color.frxs_black) }
        // For index 1 the test label turns colorPrimary and pro stays black. For index 2 neither
        // branch matches, so both stay black and the dev label keeps its layout colour.
        when (EnvUtil.getEvnIndex()) {
            0 -> findViewById<TextView>(R.id.dailog_pro).apply { setTextColorResource(R.color.colorPrimary) }
            1 -> findViewById<TextView>(R.id.dailog_test).apply { setTextColorResource(R.color.colorPrimary) }
        }
    }

    fun builderDialog(onClick: DialogInterface.OnClickListener? = null): EvnSelectDialog {

        this.onClick = onClick
        return this
    }
}
