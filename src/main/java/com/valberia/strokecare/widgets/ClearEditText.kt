package com.valberia.strokecare.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.valberia.strokecare.R

/**
 * An EditText with a clear icon (R.drawable.ic_clear) on the right, shown while it has focus and
 * holds text; tapping the icon empties the field. Left, top and bottom drawables from the layout
 * are kept.
 */
class ClearEditText : AppCompatEditText {
    private var clearDrawable: Drawable? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear)?.mutate()?.also {
            // A drawable without an intrinsic size (a plain colour) is drawn as tall as the text.
            val w = if (it.intrinsicWidth > 0) it.intrinsicWidth else textSize.toInt()
            val h = if (it.intrinsicHeight > 0) it.intrinsicHeight else textSize.toInt()
            it.setBounds(0, 0, w, h)
        }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
            }
        })
        updateClearIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    /**
     * True while the clear icon is on screen.
     */
    private fun isClearIconVisible(): Boolean {
        return clearDrawable != null && compoundDrawables[2] === clearDrawable
    }

    private fun updateClearIcon() {
        // Called from the super constructor's setText before init has run, when there is no icon yet.
        val icon = clearDrawable ?: return
        val show = hasFocus() && !text.isNullOrEmpty()
        val drawables = compoundDrawables
        val right = if (show) icon else null
        if (drawables[2] !== right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3])
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && isClearIconVisible()) {
            val icon = clearDrawable!!
            val right = width - paddingRight
            val left = right - icon.bounds.width()
            if (event.x >= left && event.x <= right) {
                setText("")
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
