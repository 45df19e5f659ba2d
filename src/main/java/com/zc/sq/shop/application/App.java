/*
 * The Application subclass keeps a static reference to the running instance and starts the
 * third-party SDKs at launch only when the stored "agreen" flag is true. It also offers static
 * helpers that read the logged-in user from LoginManager. onCreate stores the instance before
 * anything else, then checks the flag, then sets up crash logging, which runs whether or not the
 * flag is set. initThree is public, so it can also be run after startup. getCompanyId passes the
 * user's company id through getValueEncoded before returning it.
 */
package com.zc.sq.shop.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import androidx.multidex.MultiDex;

import cn.com.syrabex.common.BaseApplication;
import cn.com.syrabex.common.utils.log.HILog;
import cn.com.syrabex.tripbus.manager.LoginManager;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.CrashUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class App extends BaseApplication {

    public static final int APP_STATUS_KILLED = 0x00;
    public static final int APP_STATUS_NORMAL = 0x01;
    /**
     * Because this is static, it resets to APP_STATUS_KILLED (0x00) whenever the process is
     * recreated, and stays there until something sets APP_STATUS_NORMAL (0x01).
     */
    public static int APP_STATUS = APP_STATUS_KILLED;
    /**
     * Process-wide company id, set through setComId and empty until then; getCompanyId does not
     * read it.
     */
    public static String  mcomId="";
    private static App zcapp;

    public static App getInstance() {
        return zcapp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned first so that getInstance, which BaseApi's constructor relies on,
        // returns this object during the rest of startup.
        zcapp = this;
        SharedPreferences sharedPreferences=getSharedPreferences("save_psw", Activity.MODE_PRIVATE);
        // The default is false, so on a fresh install none of the SDKs in initThree are started.
        boolean isAgreen = sharedPreferences.getBoolean("agreen",false);
        if(isAgreen) {
            initThree();
        }
        // Crash logs go to a folder on external storage, and this runs whatever the agreement flag
        // says.
        CrashUtils.init(Environment.getExternalStorageDirectory()+"/ZCDCIM/SHOP/");
    }


    public void initThree(){
        //百度地图
        SDKInitializer.initialize(this);
        // 坐标类型设为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
        //初始化日志类
        HILog.init(false);
        //x5webView初始化
        QbSdk.setDownloadWithoutWifi(true);  //apk下载非wifi状态下也下载
        // Both callbacks are empty, so the result of the X5 core setup is ignored.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
            }
        });
        //JPush初始化
        JPushInterface.init(this);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded by the time onCreate runs.
        MultiDex.install(this);
    }

    public static String getAccessToken() {
        LoginManager manager = LoginManager.Companion.getInstance(getContext());
        String tokenId = "";
        // The token is returned only when a user exists and is logged in; otherwise the result is
        // "".
        if (manager.getUser() != null) {
            if (manager.getUser().isLogin()) {
                tokenId = manager.getUser().getTokenId();
            }
        }
        return tokenId;
    }

    public static String getComId() {
        return mcomId;
    }

    public static void setComId(String comId) {
        mcomId = comId;
    }

    public static String getCompanyId() {
        LoginManager manager = LoginManager.Companion.getInstance(getContext());
        // Returns "" when there is no user or the company id is null or empty.
        if (manager.getUser() != null && manager.getUser().getCompanyId() != null && !manager.getUser().getCompanyId().isEmpty()) {
            return getValueEncoded(manager.getUser().getCompanyId());
        }
        return "";
    }

    private static String getValueEncoded(String value) {
        if(value == null) {
            return "null";
        }
        int indx;

        // Newlines are removed before the scan, so a newline alone never triggers encoding.
        value = value.replace("\n", "");
        int len = value.length();
        // 含控制字符或非ASCII字符时整体做URL编码
        for (indx = 0; indx < len; indx++) {
            // The scan stops at the first control character (0–31) or non-ASCII character (127 and
            // up); indx == len means there is none.
            if ((value.charAt(indx) <= 31) || (value.charAt(indx) >= 127)) {
                break;
            }
        }

        if (indx >= len)
            return value;

        try {
            // The whole string is encoded, not just the offending characters: "a\tb" becomes
            // "a%09b" and "公司" becomes "%E5%85%AC%E5%8F%B8". A space also turns into "+" once
            // encoding is triggered.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If encoding throws, the value is returned with its newlines stripped but otherwise
        // unencoded.
        return value;
    }

}
