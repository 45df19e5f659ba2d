/*
 * Feeds an AdapterView with strings, one text cell per list entry, and reuses inflated cells
 * through a holder stored in each view's tag.
 */
package com.zc.sq.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zc.sq.shop.R;

import java.util.List;

/**
 * 台号列表adapter
 */
public class TaiHaoGridViewAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;

    public TaiHaoGridViewAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null or empty list reports no items, so the view never asks getView for a position.
        if(list != null && !list.isEmpty()){
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list!=null&&!list.isEmpty()){
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built on every call but is kept only when a cell is inflated. For a
        // recycled view it is replaced by the holder already stored in the tag.
        ViewHolder viewHolder = new ViewHolder();
        if(convertView == null){
            // With a null parent, the layout params declared on the row layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_taihao_list,null);
            viewHolder.taihaonum = (TextView) convertView.findViewById(R.id.tv_taihao_num_list);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.taihaonum.setText(list.get(position));
        return convertView;
    }

    final static class ViewHolder {
        TextView taihaonum;
    }

}
