/*
 * Shows signed-contract records as expandable groups. Each header draws a pie chart of completed
 * against outstanding quantity, and while the bean's isExpand flag is set, one row per month
 * follows with a progress bar, a percentage and finished/total counts. Quantities arrive as
 * strings and are parsed to float on every bind. Expansion state lives only in the SignListBean
 * isExpand flags, which getChildrenCount reads and expandGroup/collapseGroup write before asking
 * the base adapter to refresh.
 */
package com.zc.sq.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.zc.sq.shop.R;
import com.zc.sq.shop.bean.SignListBean;
import com.zc.sq.shop.utils.PieCharUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SignQueryAdapter extends GroupedRecyclerViewAdapter {
    private  ArrayList<SignListBean> mGroups;

    public SignQueryAdapter(Context context, ArrayList<SignListBean> mGroups) {
        super(context);
        this.mGroups = mGroups;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group contributes only its header. A non-zero count here also means
        // getFinishInfo is non-null when the children bind.
        if (!isExpand(groupPosition)) {
            return 0;
        }
        List<SignListBean.FinishInfoBean> finishInfo= mGroups.get(groupPosition).getFinishInfo();
        return finishInfo == null ? 0 : finishInfo.size();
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
        return R.layout.item_sign_chartview_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_sign_complete_list;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        SignListBean bean = mGroups.get(groupPosition);
        holder.setText(R.id.tv_name_goods, bean.getTagName()+" "+bean.getTyreType());
        holder.setText(R.id.tv_unit_name,"签约日期："+bean.getDates());
        // An empty string counts as 0, and any other value must parse as a float or parseFloat
        // throws NumberFormatException.
        float completeData= TextUtils.isEmpty(bean.getFinishSumNum())?0:Float.parseFloat(bean.getFinishSumNum());//已经完成或者退货数量
        float signData= TextUtils.isEmpty(bean.getSumNum())?0:Float.parseFloat(bean.getSumNum());//签约数量
        PieChart pieChart=holder.get(R.id.pie_chart);
        ArrayList<PieEntry> values = new ArrayList<>();
        values.clear();
        // Slices are fractions of the signed quantity: signed 200 and completed 150 give 0.75 and
        // 0.25, with counts shown as 150 and 50. A signed quantity of 0 makes both slices 0, so
        // there is no division by zero.
        PieEntry completeEntry = new PieEntry(signData==0?0:completeData/signData,"已完成");
        values.add(completeEntry);
        float notComplete = (signData-completeData);//未完成数量
        // The casts truncate, so 12.7 is shown as 12.
        int completeNum=(int)completeData;//已经完成或者退货数量显示
        int notCompleteNum=(int)notComplete;//未完成数量显示
        PieEntry notCompleteEntry = new PieEntry(signData==0?0:notComplete/signData,"未完成");
        values.add(notCompleteEntry);
        holder.setText(R.id.tv_num_no_finish,"已完成数量:"+completeNum+"   未完成数量:"+notCompleteNum);
        PieCharUtil.showPieChart(pieChart,null,values);

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final SignListBean.FinishInfoBean infoBean = mGroups.get(groupPosition).getFinishInfo().get(childPosition);
        ProgressBar progressBar= holder.get(R.id.progress_sign);
        float finishCountNumDouble= TextUtils.isEmpty(infoBean.getFinishNum())?0:Float.parseFloat(infoBean.getFinishNum());
        // The bar's maximum and progress are the truncated month total and finished amount, so 7.9
        // of 10 fills 7 of 10.
        float sumCountNumDouble= TextUtils.isEmpty(infoBean.getNum())?0:Float.parseFloat(infoBean.getNum());
        //设置进度条最大值
        progressBar.setMax((int) sumCountNumDouble);
        //设置当前进度
        progressBar.setProgress((int) finishCountNumDouble);
        holder.setText(R.id.tv_month_goods, infoBean.getMonth()+"月");
        //设置百分比显示，签约数量为0时显示0
        float percent = sumCountNumDouble == 0 ? 0 : finishCountNumDouble/sumCountNumDouble*100;
        // new BigDecimal(float) takes the float's exact binary value, and HALF_UP then rounds it
        // to two places. Finished 1 of 3 gives about 33.333332 and prints 33.33%, while 3 of 8
        // gives 37.5 and prints 37.50%.
        holder.setText(R.id.tv_black_lf_value, new BigDecimal(percent).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"%");
        holder.setText(R.id.tv_finish_num, infoBean.getFinishNum());
        holder.setText(R.id.tv_sum_num, "/"+infoBean.getNum());
        LinearLayoutCompat llLine=holder.get(R.id.ll_divider_sign);
        // The ll_divider_sign strip is shown only under the last month of a group.
        if (childPosition==mGroups.get(groupPosition).getFinishInfo().size()-1){
            llLine.setVisibility(View.VISIBLE);
        }else {
            llLine.setVisibility(View.GONE);
        }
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
        // Setting the flag first lets getChildrenCount report the month rows when the base adapter
        // inserts them. Without animate the whole list is rebound.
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
        mGroups.get(groupPosition).isExpand = false;
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }
}
