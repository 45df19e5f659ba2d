// Stand-in for GroupedRecyclerViewAdapter 2.x: lays groups out as header, children, footer rows, with header/child clicks.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1, TYPE_CHILD = 2, TYPE_FOOTER = 3;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) { mContext = context; }

    public abstract int getGroupCount();
    public abstract int getChildrenCount(int groupPosition);
    public abstract boolean hasHeader(int groupPosition);
    public abstract boolean hasFooter(int groupPosition);
    public abstract int getHeaderLayout(int viewType);
    public abstract int getFooterLayout(int viewType);
    public abstract int getChildLayout(int viewType);
    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);
    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);
    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) { mOnHeaderClickListener = listener; }
    public void setOnChildClickListener(OnChildClickListener listener) { mOnChildClickListener = listener; }

    /** {type, group, child} of an adapter position, worked out from the groups as they are now. */
    private int[] locate(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            if (hasHeader(group) && position-- == 0) return new int[]{TYPE_HEADER, group, -1};
            int children = getChildrenCount(group);
            if (position < children) return new int[]{TYPE_CHILD, group, position};
            position -= children;
            if (hasFooter(group) && position-- == 0) return new int[]{TYPE_FOOTER, group, -1};
        }
        return new int[]{TYPE_CHILD, -1, -1};
    }

    private int groupStart(int groupPosition) {
        int start = 0;
        for (int group = 0; group < groupPosition; group++) {
            start += (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
        }
        return start;
    }

    /** TYPE_HEADER, TYPE_CHILD or TYPE_FOOTER. */
    public int judgeType(int position) { return locate(position)[0]; }

    @Override
    public int getItemCount() { return groupStart(getGroupCount()); }

    @Override
    public int getItemViewType(int position) { return judgeType(position); }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType) : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                int[] at = locate(holder.getAdapterPosition());
                // Footer clicks reach no listener in this stub, while the library also offers an
                // OnFooterClickListener for them.
                if (at[0] == TYPE_HEADER && mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, at[1]);
                } else if (at[0] == TYPE_CHILD && mOnChildClickListener != null) {
                    mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, at[1], at[2]);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[0] == TYPE_HEADER) onBindHeaderViewHolder(holder, at[1]);
        else if (at[0] == TYPE_FOOTER) onBindFooterViewHolder(holder, at[1]);
        else onBindChildViewHolder(holder, at[1], at[2]);
    }

    public void notifyDataChanged() { notifyDataSetChanged(); }

    public void notifyHeaderChanged(int groupPosition) {
        if (hasHeader(groupPosition)) notifyItemChanged(groupStart(groupPosition));
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        notifyItemChanged(groupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + childPosition);
    }

    /** The group's old child count is not kept, so expanding or collapsing redraws everything. */
    public void notifyChildrenInserted(int groupPosition) { notifyDataSetChanged(); }

    public void notifyChildrenRemoved(int groupPosition) { notifyDataSetChanged(); }
}
