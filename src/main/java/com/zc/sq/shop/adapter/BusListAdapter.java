/*
 * Feeds GroupedRecyclerViewAdapter a list of series groups. Each group has a header with its name
 * and an arrow, no footer, and child rows for its items only while its expand flag is set. The
 * adapter only reads that flag, so a change shows only after the adapter is refreshed.
 */
package com.zc.sq.shop.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zc.sq.shop.R;
import com.zc.sq.shop.bean.BusListBean;

import java.util.ArrayList;

/**
 * 车辆品牌下的车系列表：组头为车系分组名，子项为车系
 */
public class BusListAdapter extends GroupedRecyclerViewAdapter {
    private ArrayList<BusListBean> mGroups;

    public BusListAdapter(Context context, ArrayList<BusListBean> mGroups) {
        super(context);
        this.mGroups = mGroups;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as empty.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        BusListBean group = mGroups.get(groupPosition);
        // A collapsed group, or one with null items, reports zero children, so its rows are never
        // bound.
        return !group.isExpand() || group.getItems() == null ? 0 : group.getItems().size();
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
        return R.layout.item_car_group_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Layout 0 is never inflated, because hasFooter is false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_car_group_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        BusListBean group = mGroups.get(groupPosition);
        holder.setText(R.id.tv_header_title, group.getBrandName());
        // The arrow turns 180 degrees while the group is expanded and returns to 0 when it
        // collapses.
        holder.get(R.id.iv_arrow).setRotation(group.isExpand() ? 180 : 0);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setText(R.id.tv_child_name, mGroups.get(groupPosition).getItems().get(childPosition).getName());
    }
}
