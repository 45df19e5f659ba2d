/*
 * Backs a list or grid of images whose sources are held as strings in an internal list. The add
 * and clear methods change that list and then call notifyDataSetChanged so the attached view
 * redraws. getView inflates an item view, has GlideUtil load the string at that position into its
 * ImageView, and sends clicks with their position to an optional listener.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.syrabex.common.utils.GlideUtil;

import com.zc.sq.shop.R;

import java.util.ArrayList;
import java.util.List;

public class ShopMakePicAdapter extends BaseAdapter {

    /**
     * Created empty in the constructor; getDataList returns this same live list, so changes made
     * through it do not call notifyDataSetChanged.
     */
    private List<String> mDataList;
    private Context mContext;

    public ShopMakePicAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
    }

    public List<String> getDataList() {
        return mDataList;
    }

    /**
     * Appends after the existing entries rather than replacing them; a null argument makes
     * ArrayList.addAll throw.
     */
    public void addDataList(List<String> dataList) {
        this.mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addItem(String item) {
        this.mDataList.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        this.mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mDataList.size();
    }

    @Override
    public String getItem(int position) {
        return this.mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after an insert or clear the same id can refer to a
        // different entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShopMakePicAdapter.ViewHolder holder = new ShopMakePicAdapter.ViewHolder();
        // A new item view is inflated on every call, and the click listener attached below
        // captures that call's position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_make_pic, null);
        holder.image = (ImageView) view.findViewById(R.id.image);
        // The same error icon is passed for both drawable arguments of the loader.
        GlideUtil.loadImageViewLoding(mContext, this.mDataList.get(position), holder.image, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, position);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView image;
    }

    /**
     * Read at click time, so a listener set after rows are built still receives their clicks.
     */
    private ShopMakePicAdapter.OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public ShopMakePicAdapter.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(ShopMakePicAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
