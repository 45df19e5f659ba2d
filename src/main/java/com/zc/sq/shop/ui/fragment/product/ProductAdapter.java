/*
 * Binds each ShopSignBean.ResultBean in the list to one item_shopsign row by copying six string
 * fields into that row's text views. BaseQuickAdapter inflates the layout and calls convert for
 * each position it shows.
 */
package com.zc.sq.shop.ui.fragment.product;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zc.sq.shop.R;
import com.zc.sq.shop.bean.ShopSignBean;

import java.util.List;

public class ProductAdapter extends BaseQuickAdapter<ShopSignBean.ResultBean, BaseViewHolder> {




    public ProductAdapter( List<ShopSignBean.ResultBean> list) {


        // The list passed in becomes the adapter's data, and each element produces one row built
        // from the item_shopsign layout.
        super(R.layout.item_shopsign,list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShopSignBean.ResultBean item) {
         //申请时间
         helper.setText(R.id.item_tvDate,item.getDates());
         //系统订单号
         helper.setText(R.id.item_tvId,item.getNumber());
         //所属公司
         helper.setText(R.id.item_tvComName,item.getComName());
         //终端客户
         helper.setText(R.id.item_tvClientName,item.getClientName());
         //二级客户
         helper.setText(R.id.item_tvClientSecondClientName,item.getClientSecondClientName());
         //类型
         helper.setText(R.id.item_tvShopSignType,item.getShopSignType());

    }
}
