/*
 * Adds only a three-argument constructor that passes orientation and reverse layout to
 * LinearLayoutManager. All measuring is the base class's.
 */
package com.zc.sq.shop.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 嵌在滚动容器里的 RecyclerView 用：LinearLayoutManager 的自动测量在高度为 wrap_content、父容器不限高时
 * 按全部条目测量，得到完整高度
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
