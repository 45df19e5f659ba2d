/*
 * Drives a RecyclerView list of product attribute groups, each shown as a header row followed by
 * one cell per attribute value, but only while that group's isExpand flag is set. The
 * ProductAttrBean list passed in is held by reference, and its isExpand flags are the only
 * expansion state. getChildrenCount reads those flags, and expandGroup/collapseGroup set them
 * before asking the base adapter to refresh.
 */
package com.zc.sq.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zc.sq.shop.R;
import com.zc.sq.shop.bean.AttrValueResponse;
import com.zc.sq.shop.bean.ProductAttrBean;

import java.util.ArrayList;

public class ProductAttrAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Shared with the caller by reference, and each bind reads the isExpand and selectValue fields
     * of its beans, so changes made outside show only after a refresh call.
     */
    private ArrayList<ProductAttrBean> mGroups;
    private OnItemChildClickListener onItemChildClickListener;

    public ProductAttrAdapter(Context context, ArrayList<ProductAttrBean> mGroups) {
        super(context);
        this.mGroups = mGroups;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsed groups report no children, so the base adapter lays out only their headers. A
        // non-zero count here also means the value list is non-null when onBindChildViewHolder
        // runs.
        if (!isExpand(groupPosition)) {
            return 0;
        }
        ArrayList<AttrValueResponse> attrValueResponsesList= mGroups.get(groupPosition).attrValueResponsesList;
        return attrValueResponsesList == null ? 0 : attrValueResponsesList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_listview_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_listview_attr_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        ProductAttrBean group = mGroups.get(groupPosition);
        LinearLayout llHead=holder.get(R.id.ll_head);
        LinearLayout llDriver=holder.get(R.id.ll_driver);
        TextView tvLookMore=holder.get(R.id.tv_look_more);
        holder.setText(R.id.tv_header_title,group.brandName);
        // selectValue must be non-null here. An empty selection or the value 全部 gets the
        // advice_repaly colour, and any other value gets light_red. The text always ends in " >",
        // so a value M shows as "M >".
        if (group.selectValue.isEmpty()||group.selectValue.equals("全部")){
            tvLookMore.setTextColor(mContext.getResources().getColor(R.color.advice_repaly));
        }else {
            tvLookMore.setTextColor(mContext.getResources().getColor(R.color.light_red));
        }
        tvLookMore.setText(group.selectValue+" >");
        ImageView ivArrow =  holder.get(R.id.iv_arrow);
        // The arrow turns 180 degrees while the group is open and goes back to 0 otherwise, so a
        // recycled header never keeps an old rotation.
        if (group.isExpand) {
            ivArrow.setRotation(180);
        } else {
            ivArrow.setRotation(0);
        }
        // The divider strip is hidden above the first group only.
        if (groupPosition==0){
            llDriver.setVisibility(View.GONE);
        }else {
            llDriver.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        AttrValueResponse attrBean = mGroups.get(groupPosition).attrValueResponsesList.get(childPosition);
        holder.setText(R.id.tv_attr_value, attrBean.getName());
        TextView textView=holder.get(R.id.tv_attr_value);
        // Both branches set a background, so a recycled cell loses the previous value's checked
        // look.
        if (attrBean.isCheck()) {
            textView.setBackgroundResource(R.drawable.icon_select_attr);
        }else {
            textView.setBackgroundResource(R.drawable.shape_attr);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    /**
     * 设置子项目点击事件
     */
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * 判断组是否展开
     */
    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand;
    }


    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    public void expandGroup(int groupPosition, boolean animate) {
        // The flag is set before notifying so that getChildrenCount already returns the group's
        // full value count when the base adapter asks for it. With animate false the whole list is
        // rebound instead.
        mGroups.get(groupPosition).isExpand = true;
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }


    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    public void collapseGroup(int groupPosition, boolean animate) {
        // Clearing the flag makes getChildrenCount return 0 from here on. With animate false the
        // whole list is rebound rather than only the children being removed.
        mGroups.get(groupPosition).isExpand = false;
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    // 子条目的点击监听器
    public interface OnItemChildClickListener {
        void onItemClick(int position);
    }
}
