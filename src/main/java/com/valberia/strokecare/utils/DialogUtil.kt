package com.valberia.strokecare.utils

import android.content.Context
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

object DialogUtil {
    /**
     * A loading tip dialog showing msg; it is created, not shown.
     */
    fun getWaitDialog(ctx: Context, msg: String): QMUITipDialog {
        return QMUITipDialog.Builder(ctx)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg)
            .create()
    }
}
