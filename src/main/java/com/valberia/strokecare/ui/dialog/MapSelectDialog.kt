/*
 * Offers a choice of two map apps for navigating to a place described by a JSON string.
 * builderDialog parses that JSON into MapParams with GsonUtils and stores the listener. initData
 * wires each map button to dismiss the dialog and then call MapNavigationUtils with the parsed
 * address and coordinates, while cancel only dismisses.
 */
package com.valberia.strokecare.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.valberia.strokecare.R
import com.valberia.strokecare.utils.MapNavigationUtils

class MapSelectDialog @JvmOverloads constructor(activity: Activity) :
        Dialog(activity, R.style.AppTheme) {
    var onClick: DialogInterface.OnClickListener? = null
    var map:MapParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_map)
        window?.apply {
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_half))
            setDimAmount(0f)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        initData()
    }

    fun initData() {


        findViewById<TextView>(R.id.dailog_baidu).setOnClickListener {
            this.dismiss()
            // When map is null, as it is before builderDialog runs, a tap only dismisses the
            // dialog.
            map?.run {
                // Inside run, address, latitude and longitude resolve to MapParams, and context
                // resolves to the dialog's context, since MapParams has no such member.
                MapNavigationUtils.openBaiduNavigation(context, address, latitude, longitude)
            }

        }
        findViewById<TextView>(R.id.dailog_gaode).setOnClickListener {
            this.dismiss()
            map?.run {
                MapNavigationUtils.openGaodeNavigation(context, address, latitude, longitude)
            }
        }
        findViewById<TextView>(R.id.dailog_cancle).setOnClickListener {
            this.dismiss()
        }
        initUi()
    }

    fun initUi() {
        // These labels are set in code, so they replace whatever text the layout gives the two
        // buttons.
        findViewById<TextView>(R.id.dailog_baidu)?.let {
            it.text = "百度地图"
        }
        findViewById<TextView>(R.id.dailog_gaode)?.let {
            it.text = "高德地图"
        }

    }

    fun builderDialog(json:String, onClick: DialogInterface.OnClickListener? = null): MapSelectDialog {
        // Fields missing from the JSON keep their defaults, so {"latitude":30.5} yields longitude
        // 0.0 and an empty address.
        map  = GsonUtils.fromJson(json,MapParams::class.java)
        this.onClick = onClick
        return this
    }

    /**
     * The JSON keys must match these property names for Gson to fill them.
     */
    class MapParams(var latitude:Double=0.0
            ,var longitude:Double=0.0
            ,var address:String="")
}
