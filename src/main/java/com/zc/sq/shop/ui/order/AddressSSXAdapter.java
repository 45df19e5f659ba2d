/*
 * Renders each province, city or county entry as an item_address_ssx row that shows only its name.
 * SSXActivity reuses one instance for all three levels and swaps the list contents between them.
 */
package com.zc.sq.shop.ui.order;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zc.sq.shop.R;

import java.util.List;

public class AddressSSXAdapter extends BaseQuickAdapter<AddressSSXBean.DetailBean, BaseViewHolder> {
    public AddressSSXAdapter(List<AddressSSXBean.DetailBean> data) {
        super(R.layout.item_address_ssx,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddressSSXBean.DetailBean item) {
        helper.setText(R.id.item_name,item.getName());
    }
}
