/*
 * Asks the server for the latest version and opens UpgradeActivity when the server's version code
 * is higher than the installed one. The constructor creates a wait dialog only when isShowDialog
 * is true. checkUpdate shows that dialog, and both callbacks dismiss it. The same flag decides
 * whether the user sees a toast for "already current" and for errors. When an update is found, the
 * context is cast to Activity to launch the upgrade screen, so it must be an Activity then.
 */
package com.zc.sq.shop.manager.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;

import cn.com.syrabex.common.utils.AppUtils;
import cn.com.syrabex.common.utils.JsonUtils;
import cn.com.syrabex.common.widget.CustomToast;
import cn.com.syrabex.tripbus.bean.VersionInfo;

import com.zc.sq.shop.Constants;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.http.HiApi;
import com.zc.sq.shop.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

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
        HiApi.Companion.getInstance().getApiService().checkUpdate().enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String response) {
                dismissDialog();
                VersionInfo info = JsonUtils.parse(response, VersionInfo.class);
                // Stores the server's version name globally before the comparison, whether or not
                // an update is offered.
                Constants.VERSION = info.getVersionName();
                // The upgrade is forced only when the flag equals the character '1'. Any other
                // value makes it optional.
                isForce = info.isMustUpgrade() == '1';
                // Compares numeric version codes. For example, server 12 against installed 11
                // opens the upgrade screen, while equal codes fall through to the "already latest"
                // toast.
                if (info.getVersionCode() > versionCode) UpgradeActivity.show((Activity) mContext, info, isForce);
                else if (mIsShowDialog) CustomToast.normal(mContext, "当前是最新版本");
            }

            @Override
            public void onError(Call<String> call, int error, String eMessage) {
                dismissDialog();
                // Errors reach the user only as the callback's message string, and only in dialog
                // mode.
                if (mIsShowDialog) CustomToast.normal(mContext, eMessage);
            }
        });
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
