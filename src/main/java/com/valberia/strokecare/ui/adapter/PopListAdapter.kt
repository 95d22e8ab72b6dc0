/*
 * Supplies BaseQuickAdapter with the layout_list_pop_item row layout for a list of items of any
 * type.
 */
package com.valberia.strokecare.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valberia.strokecare.R

class PopListAdapter<T> : BaseQuickAdapter<T,BaseViewHolder>(R.layout.layout_list_pop_item){
    override fun convert(holder: BaseViewHolder, item: T) {
    }
}
