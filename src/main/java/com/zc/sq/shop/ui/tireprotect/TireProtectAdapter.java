/*
 * Binds each policy detail to a row: it fills the text fields and sets an action button whose
 * label depends on statusSign. A sign of "2" shows confirm claim, "5" shows confirm receipt, and
 * any other sign shows the row's status text. The button is registered for child clicks, so the
 * activity's child-click listener receives taps with the row position.
 */
package com.zc.sq.shop.ui.tireprotect;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zc.sq.shop.R;

import java.util.List;

public class TireProtectAdapter extends BaseQuickAdapter<TireProtectListBean.DetailsBean,BaseViewHolder> {

    public TireProtectAdapter(List<TireProtectListBean.DetailsBean> data) {
        super(R.layout.item_tire_protect, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TireProtectListBean.DetailsBean s) {

        baseViewHolder.setText(R.id.number,s.getNumber());
        baseViewHolder.setText(R.id.startDates,s.getStartDates());
        baseViewHolder.setText(R.id.endDates,s.getEndDates());
        baseViewHolder.setText(R.id.payForJcClientSecondClientName,s.getPayForJcClientSecondClientName());
        baseViewHolder.setText(R.id.registrationMark,s.getRegistrationMark());
        baseViewHolder.setText(R.id.tmNumber,s.getTmNumber());
        baseViewHolder.setText(R.id.goodsName,s.getGoodsName());
        baseViewHolder.setText(R.id.tv_dot,s.getDot());

        TextView tv_btn = baseViewHolder.getView(R.id.tv_btn);
        // Registering the child click routes button taps to the activity's child-click listener
        // instead of the whole-row click.
        baseViewHolder.addOnClickListener(R.id.tv_btn);

        // isEmpty runs first so a null sign never reaches equals. Rows with other signs still fire
        // the child click, and the activity ignores those.
        if (!TextUtils.isEmpty(s.getStatusSign()) && s.getStatusSign().equals("2")){
            tv_btn.setText("确认理赔");
        } else if (!TextUtils.isEmpty(s.getStatusSign()) && s.getStatusSign().equals("5")){
            tv_btn.setText("确认收货");
        } else {
            tv_btn.setText(s.getStatus());
        }

    }
}
