package com.zc.sq.shop.manager.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉起应用商店管理
 */
public class AppMarketUpgradeManager {

    /**
     * getData matches these package names exactly, so adding a store is only a matter of adding
     * its name here.
     */
    List<String> pakages = new ArrayList<>();
    Context context;
    public AppMarketUpgradeManager(Context context) {
        this.context = context;
        pakages.add("com.tencent.android.qqdownloader");
        pakages.add("com.qihoo.appstore");
        pakages.add("com.baidu.appsearch");
        pakages.add("com.xiaomi.market");
        pakages.add("com.huawei.appmarket");
        pakages.add("com.oppo.market");
        pakages.add("com.bbk.appstore");
    }

    /**
     * 获取手机上存在的应用商店
     * @return 已安装的应用商店列表
     */
    public List<PackageInfo> getData() {
        PackageManager localPackageManager = context.getPackageManager();
        // Flag 0 asks only for basic package info. A null result is guarded below and gives an
        // empty list.
        List<PackageInfo> appList = localPackageManager.getInstalledPackages(0);
        List<PackageInfo> pkgs = new ArrayList<>();
        if (appList != null) {
            for (int j = 0; j < appList.size(); j++) {
                String pkgName = appList.get(j).packageName;
                if (pakages.contains(pkgName)) {
                    pkgs.add(appList.get(j));
                }
            }
        }
        return pkgs;
    }

    /**
     * 启动应用商店
     * @param appPackageName 要查看详情的应用包名
     * @param mPackageName 应用商店包名，为空时由系统选择
     */
    public void launchAppDetail(String appPackageName, String mPackageName) {
        try {
            if (TextUtils.isEmpty(appPackageName))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When the store name is empty the intent stays implicit, and the system resolves
            // which market app handles it.
            if (!TextUtils.isEmpty(mPackageName))
                intent.setPackage(mPackageName);
            // NEW_TASK is needed because the stored context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
