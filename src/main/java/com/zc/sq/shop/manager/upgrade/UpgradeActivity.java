/*
 * Shows the release notes for a new version and, when the user confirms, starts an APK download.
 * On a non-Wi-Fi network it asks first, and on Android O and later it also checks the
 * unknown-sources install permission. The version and the force flag arrive as intent extras
 * written by show and read in initView. A forced upgrade hides the close button, and each cancel
 * path (back key or declining either prompt) exits the whole app instead of only finishing this
 * screen. After a forced download starts, the screen stays open with a progress dialog.
 */
package com.zc.sq.shop.manager.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.com.syrabex.common.HiActivityStack;
import cn.com.syrabex.common.utils.NetworkUtils;
import cn.com.syrabex.tripbus.bean.VersionInfo;

import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.Constants;
import com.zc.sq.shop.R;
import com.zc.sq.shop.utils.DialogHelper;

/**
 * 升级
 */
public class UpgradeActivity extends BaseActivity{

    private TextView update;
    private TextView close;

    private VersionInfo mVersion;
    private boolean isForce;
    /**
     * Request code for the unknown-sources settings screen; onActivityResult here only forwards to
     * the superclass.
     */
    private static final int REQUEST_CODE_APP_INSTALL = 550;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("安装新版本");

        // Full width with content height. Because finish-on-touch-outside is off, tapping outside
        // cannot dismiss the window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(false);

        TextView updateDesc = (TextView) findViewById(R.id.update_info);
        update = (TextView) findViewById(R.id.btn_update);
        close = (TextView) findViewById(R.id.btn_close);
        update.setOnClickListener(this);
        close.setOnClickListener(this);

        // These keys must match the ones written in show. A missing version extra gives null, and
        // the getVersionDesc call below would then throw.
        mVersion = getIntent().getParcelableExtra("version");
        isForce = getIntent().getBooleanExtra("isForce", false);

        // The version description is rendered as HTML.
        updateDesc.setText(Html.fromHtml(mVersion.getVersionDesc()));
        if(isForce) {
            close.setVisibility(View.GONE);
        }
    }

    public static void show(Activity context, VersionInfo version, boolean isForce) {
        Intent updateIntent = new Intent(context, UpgradeActivity.class);
        updateIntent.putExtra("version", version);
        updateIntent.putExtra("isForce", isForce);
        // Started for a result with CODE_UPGRADE, so the launching activity can react when this
        // screen finishes.
        context.startActivityForResult(updateIntent, Constants.CODE_UPGRADE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_update:
                // On a non-Wi-Fi connection the user must confirm first. Confirming moves on to
                // the permission check; declining exits the app if the upgrade is forced, or
                // otherwise just closes this screen.
                if (!NetworkUtils.isWifiConnected()) {
                    DialogHelper.getConfirmDialog(UpgradeActivity.this, "当前非wifi环境，是否升级？",
                            (dialogInterface, i) -> requestExternalStorage(),
                            (dialogInterface, i) -> {
                                if (isForce) {
                                    HiActivityStack.getInstance().appExit();
                                } else {
                                    finish();
                                }
                            }).show();
                } else {
                    requestExternalStorage();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a forced upgrade the back key quits the app; otherwise it closes this screen. The
        // key event is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isForce) {
                HiActivityStack.getInstance().appExit();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    private void requestExternalStorage() {
        // The per-app install permission exists only from Android O, so older versions go straight
        // to the download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isHasInstallPermissionWithO(UpgradeActivity.this)) {
                DialogHelper.getConfirmDialog(UpgradeActivity.this, "开启未知应用安装权限",
                        (dialogInterface, i) -> startInstallPermissionSettingActivity(UpgradeActivity.this),
                        (dialogInterface, i) -> {
                            if (isForce) {
                                HiActivityStack.getInstance().appExit();
                            } else {
                                finish();
                            }
                        }).show();
                // Returns without downloading. After granting the permission, the user has to tap
                // update again to start.
                return;
            }
            startDown();
        } else {
            startDown();
        }
    }

    private void startDown() {
        // The file name comes from the version name: version name 2.1 gives sqej_2.1.apk. It is
        // downloaded from the URL the server supplied.
        com.zc.sq.shop.utils.AppUpgradeManager.getInstance(this)
                .startDown("sqej_" + mVersion.getVersionName() + ".apk", mVersion.getVersionUrl());
        // A forced upgrade keeps this screen open behind a progress dialog, while an optional one
        // closes the screen at once.
        if(isForce) {
            showProgressDialog("更新中...");
        } else {
            finish();
        }
    }

    //需要再全局生命该权限
    //<uses-permission android:name="android.permission.REQUEST_INSTALL_PACKAGES"/>
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        // Reports whether the user has allowed this app to install packages.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // Opens the system settings screen where the user allows apps to install unknown apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent,
                REQUEST_CODE_APP_INSTALL);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
