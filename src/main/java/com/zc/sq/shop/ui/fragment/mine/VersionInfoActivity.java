/*
 * Shows the release notes for one version. On start it asks the backend for a single record
 * through searchOneRecord4App and keeps a progress dialog up until the callback arrives. It then
 * writes the version, date and content into one TextView. The response string is read as a JSON
 * object: text that fails to parse shows a fixed placeholder, and a request error only closes the
 * dialog and toasts the message.
 */
package com.zc.sq.shop.ui.fragment.mine;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.syrabex.common.utils.StatusBarUtil;

import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.http.HICallback;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 版本信息：当前版本的更新说明（searchOneRecord4App，data {versionName, dates, content}）。
 * extra "isClient"：客户端（systemSign "1"）或门店端（systemSign "2"）。
 */
public class VersionInfoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_info;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initActionBar(findViewById(R.id.toolbar), R.drawable.icon_black_back, true);
        setToolBarTitle(findViewById(R.id.toolbar_title), "版本信息");
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        TextView info = findViewById(R.id.tv_version_info);
        // When the extra is absent it reads as false, so the store-side sign "2" is sent.
        String systemSign = getIntent().getBooleanExtra("isClient", false) ? "1" : "2";
        showProgressDialog("正在查询");
        getMService().searchOneRecord4App(systemSign, "1", App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String response) {
                dismissProgressDialog();
                try {
                    // optString returns an empty string for a missing key, so only unparseable
                    // text reaches the catch block.
                    JSONObject record = new JSONObject(response);
                    info.setText("版本号：" + record.optString("versionName") + "\n发布日期：" + record.optString("dates")
                            + "\n\n" + record.optString("content"));
                } catch (Exception e) {
                    info.setText("暂无版本信息");
                }
            }

            @Override
            public void onError(Call<String> call, int code, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }
}
