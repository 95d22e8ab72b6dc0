/*
 * Reserves and paints a divider after every child of a RecyclerView: getItemOffsets leaves height
 * pixels below (orientation 0) or to the right of each item, and onDraw fills exactly that gap
 * with paint.
 */
package com.valberia.strokecare.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Dividers of height px in color: orientation 0 (a vertical list) draws one below every row, any
 * other value one right of every column.
 */
class RecyclerViewItemDecoration(
    context: Context,
    private val orientation: Int,
    private val height: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets the offset, the last one included, so the final row or column is
        // followed by a divider too.
        if (orientation == 0) outRect.set(0, 0, 0, height) else outRect.set(0, 0, height, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == 0) {
                // For example, a child whose bottom is 120 with height 2 gets a rect from y 120 to
                // 122 across the parent's width between its left and right padding.
                c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (child.bottom + height).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), parent.paddingTop.toFloat(),
                    (child.right + height).toFloat(), (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }
}
