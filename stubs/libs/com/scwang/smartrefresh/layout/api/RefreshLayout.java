// Stand-in for SmartRefreshLayout 1.x RefreshLayout: what a load-more listener may call back.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);
}
