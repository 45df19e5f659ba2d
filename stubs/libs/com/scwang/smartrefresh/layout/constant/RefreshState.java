// Stand-in for SmartRefreshLayout 1.x RefreshState: idle or loading more.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState { None, Loading }
