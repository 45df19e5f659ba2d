/*
 * Binds video entries to rows: the title, a play-count line that wraps viewCount in a fixed prefix
 * and suffix, and a thumbnail loaded from imgUrl into the row's image view.
 */
package com.zc.sq.shop.adapter

import android.widget.ImageView

import cn.com.syrabex.common.utils.GlideUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.ResultVideo

class VideoListAdapter(layoutResId: Int) :
    BaseQuickAdapter<ResultVideo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ResultVideo) {
        val iv_img_video = helper?.getView<ImageView>(R.id.iv_img_video)
        helper?.setText(R.id.tv_title, item.title)
        helper?.setText(R.id.tv_player_num, "播放次数:" + item.viewCount + "次")
        // The image load uses the application context rather than the adapter's context.
        GlideUtil.loadImageView(App.getContext(), item.imgUrl, iv_img_video, R.drawable.icon_error_imag)

    }

}
