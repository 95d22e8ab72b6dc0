/*
 * Turns a ViewPager's finger paging on or off through one flag that both touch hooks read;
 * setCanSwipe takes effect from the next touch event.
 */
package com.valberia.strokecare.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off; pages still change through setCurrentItem.
 */
class NoSwipeViewPager : ViewPager {
    private var canSwipe = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setCanSwipe(canSwipe: Boolean) {
        this.canSwipe = canSwipe
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // With canSwipe false, && skips super entirely, so no drag state is started and the event
        // is reported as unhandled.
        return canSwipe && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return canSwipe && super.onInterceptTouchEvent(ev)
    }
}
