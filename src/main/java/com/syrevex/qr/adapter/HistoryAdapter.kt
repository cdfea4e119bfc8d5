/*
 * Fills each item_history row from a HistoryBean; LoadMoreModule adds the library's load-more
 * support to the list.
 */
package com.syrevex.qr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrevex.qr.R
import com.syrevex.qr.bean.HistoryBean

/**
 * History rows: icon, coloured title with the creation time, content and change time.
 */
class HistoryAdapter(data: MutableList<HistoryBean>) :
    BaseQuickAdapter<HistoryBean, BaseViewHolder>(R.layout.item_history, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: HistoryBean) {
        // A null icon sets resource 0, which leaves the image empty. The time line shows
        // item.getString(), not a raw field of the bean.
        holder.setImageResource(R.id.icon, item.icon ?: 0)
            .setText(R.id.title, item.colorTitle)
            .setText(R.id.content, item.content)
            .setText(R.id.time, item.getString())
    }
}
