/*
 * Robolectric test of the SearchView widget, built in code with a callback that records each event
 * as a string in calls. Setting text, tapping the search button, the keyboard search action and
 * tapping scan must each report exactly once. builderQrBt(false) hides the scan button. Touching
 * the right drawable clears the text, and the text watcher must keep reporting after the view is
 * detached and attached again.
 */
package com.valberia.strokecare.widgets

import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import com.valberia.strokecare.R
import com.valberia.strokecare.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchViewTest {
    @Test
    fun searchViewReportsTextSearchAndScanAndClears() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        // Events are recorded as "edit <text>", "search <text>" and "scan", so clearing the text
        // shows up as "edit " with a trailing space.
        val search = SearchView(activity).builderCallBack(object : SearchView.CallBack {
            override fun onEditTextChanged(editable: Editable?) { calls += "edit $editable" }
            override fun onClickSearch(text: String) { calls += "search $text" }
            override fun onClickScan() { calls += "scan" }
        })
        activity.setContentView(search)
        val edit = search.findViewById<ClearEditText>(R.id.edit_seacher)
        val scan = search.findViewById<View>(R.id.bt_qrcode)

        // One setText must give exactly one edit event, as the list below requires.
        edit.setText("阿司匹林")
        search.findViewById<View>(R.id.bt_seacher_click).performClick()
        // The keyboard search action must report the same search as the button, which makes two
        // identical entries.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        scan.performClick()
        assertEquals(listOf("edit 阿司匹林", "search 阿司匹林", "search 阿司匹林", "scan"), calls)
        search.builderQrBt(false)
        assertEquals(View.GONE, scan.visibility)

        // The right drawable is read after focusing and a layout pass; the !! fails if there is
        // none.
        assertTrue(edit.requestFocus())
        TestSupport.idle() // laid out
        val icon = edit.compoundDrawables[2]!!
        // x is the centre of the icon: the width minus the right padding minus half the icon
        // width, so a 300 px field with 10 px padding and a 40 px icon gives 270.
        val x = edit.width - edit.paddingRight - icon.bounds.width() / 2f
        // Only an ACTION_UP is dispatched, with no preceding down event, at half the field height.
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, edit.height / 2f, 0))
        assertEquals("", edit.text.toString())
        assertEquals("edit ", calls.last())

        (search.parent as ViewGroup).removeView(search)
        // Detaching and reattaching must leave the watcher working, so the next setText still
        // reports "edit x".
        activity.setContentView(search) // attached again
        edit.setText("x")
        assertEquals(listOf("edit ", "edit x"), calls.takeLast(2))
    }
}
