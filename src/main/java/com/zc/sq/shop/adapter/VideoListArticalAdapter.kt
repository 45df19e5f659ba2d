/*
 * Lists video entries as numbered lines of text.
 */
package com.zc.sq.shop.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ResultVideo

class VideoListArticalAdapter(layoutResId: Int) :

    BaseQuickAdapter<ResultVideo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ResultVideo) {

        // The number is the position plus one, so the first row reads "1:" followed by its title.
        helper?.setText(R.id.tv_title_artical, (helper!!.adapterPosition + 1).toString() + ":" + item.title)
    }

}
