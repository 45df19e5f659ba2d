/*
 * Opens the workflow diagram page on the backend host in a WebView with JavaScript turned on,
 * building the URL from the intent's processInstanceId. It hides the layout's progress bar
 * straight away because no page-load callback is set.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.Constants;
import com.zc.sq.shop.R;

import org.jetbrains.annotations.Nullable;

/** 流程图：按 processInstanceId 显示审批流程图。 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initActionBar(findViewById(R.id.toolbar), R.drawable.icon_black_back, true);
        setToolBarTitle(findViewById(R.id.toolbar_title), "流程图");
        findViewById(R.id.progressBar).setVisibility(android.view.View.GONE);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Constants.News_URL + "WorkflowCommonAction.do?method=showDiagram&processInstanceId="
                + getIntent().getStringExtra("processInstanceId"));
    }
}
