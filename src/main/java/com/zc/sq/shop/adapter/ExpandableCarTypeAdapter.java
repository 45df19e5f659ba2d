/*
 * Groups car types under headers that can expand. Every group has a header, and children appear
 * only while the group's expand flag is set. expandGroup and collapseGroup flip that flag and
 * refresh the adapter. The header title depends on comType, and the arrow's rotation follows the
 * expand state.
 */
package com.zc.sq.shop.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zc.sq.shop.R;
import com.zc.sq.shop.bean.CarTypeParams;

import java.util.ArrayList;

/**
 * 可展开的车型列表：组头为年款（乘用车）或卡车类型+驱动形式，子项为车型
 */
public class ExpandableCarTypeAdapter extends GroupedRecyclerViewAdapter {
    private ArrayList<CarTypeParams> mGroups;

    public ExpandableCarTypeAdapter(Context context, ArrayList<CarTypeParams> mGroups) {
        super(context);
        this.mGroups = mGroups;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An expanded group reports the size of its car type list; a collapsed one reports none,
        // which hides its rows.
        return isExpand(groupPosition) ? mGroups.get(groupPosition).getCarTypeList().size() : 0;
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
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_car_group_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        CarTypeParams group = mGroups.get(groupPosition);
        // comType "1" makes the made year the title. Any other value, null included, joins truck
        // type and drive form with a space, so "A" and "B" give "A B".
        String title = "1".equals(group.getComType()) ? group.getMadeYear()
                : group.getKacheLeixing() + " " + group.getKacheQuDongXingShi();
        holder.setText(R.id.tv_header_title, title);
        holder.get(R.id.iv_arrow).setRotation(group.isExpand() ? 180 : 0);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setText(R.id.tv_child_name, mGroups.get(groupPosition).getCarTypeList().get(childPosition).getName());
    }

    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand();
    }

    public void expandGroup(int groupPosition) {
        mGroups.get(groupPosition).setExpand(true);
        // notifyDataChanged refreshes every group, not only this one, so all headers rebind and
        // the arrow turns.
        notifyDataChanged();
    }

    public void collapseGroup(int groupPosition) {
        mGroups.get(groupPosition).setExpand(false);
        notifyDataChanged();
    }
}
