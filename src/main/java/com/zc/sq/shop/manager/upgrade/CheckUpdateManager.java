package com.zc.sq.shop.manager.upgrade;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;

import cn.com.syrabex.common.utils.AppUtils;

import com.zc.sq.shop.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class CheckUpdateManager {

    private boolean result = false;

    private int versionCode;

    private boolean isForce;

    private String orgId;

    private Context mContext;

    private boolean mIsShowDialog;

    private ProgressDialog mWaitDialog;

    private List<PackageInfo> datas = new ArrayList<>();

    private AppMarketUpgradeManager upgradeManager;

    public CheckUpdateManager(Context context, boolean isShowDialog) {
        mContext = context;
        mIsShowDialog = isShowDialog;
        versionCode = AppUtils.getVersionCode(mContext);
        upgradeManager = new AppMarketUpgradeManager(context);
        if (mIsShowDialog) {
            mWaitDialog = DialogHelper.getWaitDialog(mContext, "正在检查中...");
            mWaitDialog.setCancelable(false);
            mWaitDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void checkUpdate() {
        if (mIsShowDialog) {
            mWaitDialog.show();
        }
    }

    private void dismissDialog() {
        if (mIsShowDialog && mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }


    private boolean forceUpdate(String version) {
        String lastVersionName = AppUtils.getVersionName(mContext);
        int lastVersion = Integer.parseInt(lastVersionName.substring(0, 1));
        int svrVersion = Integer.parseInt(version.substring(1, 2));
        if (svrVersion > lastVersion) {
            return true;
        }

        lastVersion = Integer.parseInt(lastVersionName.substring(2, 3));
        svrVersion = Integer.parseInt(version.substring(3, 4));
        if (svrVersion > lastVersion) {
            return true;
        }

        return false;
    }
}
