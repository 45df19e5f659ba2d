/*
 * Supplies rows for a ListView of review records, each showing state, reviewer, time and remark
 * taken from fixed cells of a DataBean. getView reuses recycled rows through a ViewHolder kept in
 * the view's tag, so findViewById runs only when a row is first inflated. getItem and getItemId
 * return null and 0, so click handlers cannot use them to identify a row.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zc.sq.shop.R;

import java.util.List;

public class OrdersCheckDetailsLvShenHeAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	/**
	 * May be null. getCount then reports zero rows, so getView is never asked for a position.
	 */
	List<XiaDandetailsLvShenHeBean.DataBean> orderDetailList;
	private Activity activity;

	public OrdersCheckDetailsLvShenHeAdapter(Activity context, List<XiaDandetailsLvShenHeBean.DataBean> orderDetailList)
	{
		this.orderDetailList=orderDetailList;
		this.mInflater = LayoutInflater.from(context);
		this.activity = context;
	}

	@Override
	public int getCount()
	{
		if (orderDetailList!=null)
		{
			return this.orderDetailList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with a null parent, so layout params on the root of
			// item_lv_shenhe are not applied; the matching lint warning is suppressed above.
			convertView = mInflater.inflate(R.layout.item_lv_shenhe, null);
			holder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
			holder.txt_shenhepeople = (TextView) convertView.findViewById(R.id.txt_shenhepeople);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_pizhu = (TextView) convertView.findViewById(R.id.txt_pizhu);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Each DataBean needs at least five cells, because indexes 0, 1, 2 and 4 are read below.
		XiaDandetailsLvShenHeBean.DataBean dataBean = orderDetailList.get(position);


		
		//审核状态
		holder.txt_state.setText(("null".endsWith(dataBean.getDataCells().get(0).getDataStringValue()+"".trim()))?"":dataBean.getDataCells().get(0).getDataStringValue());
		//审核人员
		holder.txt_shenhepeople.setText(("null".endsWith(dataBean.getDataCells().get(1).getData()+"".trim()))?"":dataBean.getDataCells().get(1).getData()+"");
		//审核日期
		holder.txt_time.setText(("null".endsWith(dataBean.getDataCells().get(4).getDataStringValue()+"".trim()))?"":dataBean.getDataCells().get(4).getDataStringValue()+"");
		//批注
		holder.txt_pizhu.setText(("null".endsWith(dataBean.getDataCells().get(2).getData()+"".trim()))?"":dataBean.getDataCells().get(2).getData()+"");

		

		return convertView;
	}
	
	static class ViewHolder
	{
		TextView txt_state;
		TextView txt_shenhepeople;
		TextView txt_time;
		TextView txt_pizhu;
	}

}
