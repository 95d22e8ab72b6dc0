/*
 * A search bar widget that inflates its own layout and passes user actions to a CallBack. The
 * builder methods store the hint, the QR button visibility and the callback, and each returns the
 * view so calls can be chained. onAttachedToWindow then applies the stored hint and visibility and
 * wires the listeners. Those listeners read callBack when an event fires, so the callback can be
 * set before or after attach.
 */
package com.valberia.strokecare.widgets

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.blankj.utilcode.util.KeyboardUtils
import com.valberia.strokecare.R

class SearchView : LinearLayout {
    private var callBack: CallBack? = null

    private var showQrBt = true
    private var hint = ""
    private var launcher: ActivityResultLauncher<Intent>? = null
    private var textWatcher: TextWatcher? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * Every constructor calls this, so the child views exist right after construction and
     * findViewById in the builder methods finds them before attach.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_header_seacher, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Reapplies the stored hint on each attach, so a builderHint call made before attach still
        // holds.
        findViewById<ClearEditText>(R.id.edit_seacher).hint = hint

        findViewById<TextView>(R.id.bt_qrcode).setOnClickListener {
            callBack?.onClickScan()
        }

        findViewById<TextView>(R.id.bt_seacher_click).setOnClickListener {
            findViewById<TextView>(R.id.bt_seacher_click).isSelected = true
            // Passes the current field text, which may be empty; nothing here trims or checks it.
            callBack?.onClickSearch(findViewById<ClearEditText>(R.id.edit_seacher).text.toString())
        }

        // Attached again (a recycled list, a tab switch), the earlier watcher is taken off first,
        // so each text change reaches the callback once.
        textWatcher?.let { findViewById<ClearEditText>(R.id.edit_seacher).removeTextChangedListener(it) }
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including setSearchText calls made once the view is
                // attached; events are dropped while callBack is null.
                callBack?.onEditTextChanged(s)

            }

        }
        findViewById<ClearEditText>(R.id.edit_seacher).addTextChangedListener(textWatcher)

        // The keyboard's search action triggers the search button and hides the keyboard
        findViewById<ClearEditText>(R.id.edit_seacher).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Goes through the button's click listener, so the keyboard action and a tap
                    // give the same onClickSearch call and selected state.
                    findViewById<TextView>(R.id.bt_seacher_click).performClick()
                    KeyboardUtils.hideSoftInput(findViewById<ClearEditText>(R.id.edit_seacher))
                    return true
                }
                // Other actions, such as done or next, return false and keep their default
                // handling.
                return false
            }

        })

        // Reapplied on each attach, so a builderQrBt call made before attach takes effect here.
        findViewById<TextView>(R.id.bt_qrcode).visibility = if (showQrBt) VISIBLE else GONE
    }


    fun builderHint(hint: String = ""): SearchView {
        this.hint = hint
        findViewById<ClearEditText>(R.id.edit_seacher)?.let {
            it.hint = hint
        }
        return this
    }

    fun builderQrBt(showQrBt: Boolean = true): SearchView {
        this.showQrBt = showQrBt
        findViewById<TextView>(R.id.bt_qrcode).visibility = if (showQrBt) VISIBLE else GONE

        return this
    }


    fun builderCallBack(callBack: CallBack): SearchView {
        this.callBack = callBack
        return this
    }


    fun builderActivityResultLauncher(launcher: ActivityResultLauncher<Intent>?): SearchView {
        this.launcher = launcher
        return this
    }


    /**
     * The scan listener is set only in onAttachedToWindow, so before the first attach this click
     * reaches no callback.
     */
    fun btQrcodePerformClick() {
        findViewById<TextView>(R.id.bt_qrcode).performClick()
    }

    /**
     * Once attached, this also fires onEditTextChanged through the text watcher.
     */
    fun setSearchText(text: String) {
        findViewById<ClearEditText>(R.id.edit_seacher).setText(text)
    }

    fun getSearchText(): String {
        return findViewById<ClearEditText>(R.id.edit_seacher).text.toString()
    }

    interface CallBack {
        fun onEditTextChanged(editable: Editable?)
        fun onClickSearch(text: String)
        fun onClickScan()
    }


}
