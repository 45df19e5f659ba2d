/*
 * Binds each ImgArrayBean to one row of item_tire_protect_detail, showing its type name and either
 * an image loaded from imgUrl or, when videoSign is "1", a black tile with a play icon.
 */
package com.zc.sq.shop.ui.tireprotect;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.syrabex.common.utils.GlideUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zc.sq.shop.R;

import java.util.List;

public class TireProtectImgAdapter extends BaseQuickAdapter <TireProtectDetailBean.ImgArrayBean, BaseViewHolder> {
    public TireProtectImgAdapter(List<TireProtectDetailBean.ImgArrayBean> data) {
        super(R.layout.item_tire_protect_detail, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final TireProtectDetailBean.ImgArrayBean data) {
        helper.setText(R.id.tyreInfoTypeName,data.getTyreInfoTypeName());
        ImageView tyreImg = helper.getView(R.id.imageview);
        ImageView  play = helper.getView(R.id.play);
        // Each branch sets the play icon, the background and the image content, because rows are
        // reused and would otherwise keep an earlier item's state.
        if(data.getVideoSign().equals("1")){
            play.setVisibility(View.VISIBLE);
            tyreImg.setBackgroundColor(Color.BLACK);
            Glide.with(mContext).clear(tyreImg);   // 复用的行去掉之前显示的图片
         }else{
            play.setVisibility(View.GONE);
            tyreImg.setBackgroundColor(Color.WHITE);
            GlideUtil.loadImageViewLoding(mContext, data.getImgUrl(),tyreImg, R.mipmap.icon_error_image,R.mipmap.icon_error_image);
        }
    }
}
