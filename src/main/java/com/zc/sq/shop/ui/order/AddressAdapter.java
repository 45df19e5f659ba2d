/*
 * Binds each order address to an item_address row, joining province, city, county and street with
 * no separator between them.
 */
package com.zc.sq.shop.ui.order;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zc.sq.shop.R;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressBean.DataBean, BaseViewHolder> {
    public AddressAdapter(List<AddressBean.DataBean> data) {
        super(R.layout.item_address,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddressBean.DataBean item) {
        helper.setText(R.id.item_name,item.getLinkPersonnelName());
        helper.setText(R.id.item_phone,item.getMobileTel1());
        helper.setText(R.id.item_address,item.getProvinceName()+item.getCityName()+item.getCountyName()+item.getAddress());
        // The marker shows only when getFirstSign is exactly "1"; for any other value it is
        // hidden.
        helper.setVisible(R.id.iv_select,item.getFirstSign().equals("1"));
        // Registers ll_edit so its taps reach the item-child listener rather than the row's item
        // listener. AddressActivity uses that listener to open the editor.
        helper.addOnClickListener(R.id.ll_edit);
    }
}
