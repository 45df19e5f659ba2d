// Stand-in for BaseRecyclerViewAdapterHelper 2.9 BaseQuickAdapter: binds data rows, a header row, an empty view, item/child clicks and load-more.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x111, LOADING_VIEW = 0x222, EMPTY_VIEW = 0x555;

    public interface OnItemClickListener { void onItemClick(BaseQuickAdapter adapter, View view, int position); }
    public interface OnItemChildClickListener { void onItemChildClick(BaseQuickAdapter adapter, View view, int position); }
    public interface RequestLoadMoreListener { void onLoadMoreRequested(); }

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private int mEmptyLayoutResId;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoading, mLoadMoreEnd;

    public BaseQuickAdapter(int layoutResId) { this(layoutResId, null); }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** View type of the data row at {@code position} (multi-item adapters override). */
    protected int getDefItemViewType(int position) { return 0; }

    /** Layout of a data row of {@code viewType} (multi-item adapters override). */
    protected int getLayoutIdForType(int viewType) { return mLayoutResId; }

    public List<T> getData() { return mData; }

    public T getItem(int position) { return position >= 0 && position < mData.size() ? mData.get(position) : null; }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        if (start == 0) notifyDataSetChanged();
        else notifyItemRangeInserted(headerCount() + start, newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) notifyDataSetChanged();
        else notifyItemRemoved(position + headerCount());
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    public void setEmptyView(int layoutResId) {
        mEmptyLayoutResId = layoutResId;
        if (mData.isEmpty()) notifyDataSetChanged();
    }

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) notifyItemInserted(0);
        return mHeaderLayout.getChildCount() - 1;
    }

    /** The app adds no footer views (the load-more row is not one), so there is nothing to remove. */
    public void removeAllFooterView() { }

    public View getViewByPosition(int position, int viewId) {
        RecyclerView.ViewHolder holder = mRecyclerView == null ? null : mRecyclerView.findViewHolderForLayoutPosition(position + headerCount());
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) { mOnItemClickListener = listener; }
    public final OnItemClickListener getOnItemClickListener() { return mOnItemClickListener; }
    public void setOnItemChildClickListener(OnItemChildClickListener listener) { mOnItemChildClickListener = listener; }
    public final OnItemChildClickListener getOnItemChildClickListener() { return mOnItemChildClickListener; }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        if (mRecyclerView == null) mRecyclerView = recyclerView;
        notifyDataSetChanged();
    }

    public boolean isLoadMoreEnable() { return mLoadMoreListener != null; }
    public boolean isLoading() { return mLoading; }

    public void loadMoreComplete() {
        mLoading = false;
        if (showLoadMore()) notifyItemChanged(getItemCount() - 1);
    }

    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnd = true;
        if (showLoadMore()) notifyItemChanged(getItemCount() - 1);
    }

    int headerCount() { return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1; }

    private boolean showEmpty() { return mData.isEmpty() && mEmptyLayoutResId != 0; }

    private boolean showLoadMore() { return mLoadMoreListener != null && !mData.isEmpty(); }

    @Override
    public int getItemCount() {
        // While the empty view shows, the header row is still counted ahead of it, unlike the
        // library, which by default shows the empty view alone unless setHeaderAndEmpty(true) is
        // called.
        return headerCount() + (showEmpty() ? 1 : mData.size()) + (showLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - headerCount();
        if (index < 0) return HEADER_VIEW;
        if (showEmpty()) return EMPTY_VIEW;
        return index < mData.size() ? getDefItemViewType(index) : LOADING_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == HEADER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            if (mHeaderLayout.getParent() != null) ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            view = mHeaderLayout;
        } else if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(mContext).inflate(mEmptyLayoutResId, parent, false);
        } else if (viewType == LOADING_VIEW) {
            TextView footer = new TextView(mContext);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(0, pad, 0, pad);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = footer;
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutIdForType(viewType), parent, false);
        }
        // Always builds a plain BaseViewHolder cast to K, unlike the library, which creates the
        // adapter's declared holder subclass by reflection; a subclass given as K never gets its
        // own type here.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != HEADER_VIEW && viewType != EMPTY_VIEW && viewType != LOADING_VIEW) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - headerCount();
                    if (mOnItemClickListener != null && position >= 0) mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            ((TextView) holder.itemView).setText(mLoadMoreEnd ? "没有更多数据" : "正在加载...");
            if (mLoading || mLoadMoreEnd) return;
            mLoading = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mLoading && mLoadMoreListener != null) mLoadMoreListener.onLoadMoreRequested();
                }
            });
        } else if (type != HEADER_VIEW && type != EMPTY_VIEW) {
            convert(holder, getItem(position - headerCount()));
        }
    }

    void onChildClick(View view, int adapterPosition) {
        int position = adapterPosition - headerCount();
        if (mOnItemChildClickListener != null && position >= 0) mOnItemChildClickListener.onItemChildClick(this, view, position);
    }
}
