/*
 * Runs the company "about us" screen. It shows the installed version name, fetches the about-us
 * record for the current company, and fills the text rows, phone numbers and payment-code images
 * from it. A single onClick handles every tap: it toggles the intro's line limit, opens the
 * dialer, opens image previews or version info, or starts an upgrade. The upgrade flow goes from
 * showUpdateDialog to startDownloadApk, which downloads on a worker thread and reports back
 * through the handler. The handler installs the APK unless the progress dialog's cancel button set
 * cancelDownLoad first.
 */
package com.zc.sq.shop.ui.fragment.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import cn.com.syrabex.common.utils.GlideUtil;
import cn.com.syrabex.common.utils.StatusBarUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.Constants;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.manager.upgrade.APIClient;
import com.zc.sq.shop.ui.mine.shopsign.ParseUtils;
import com.zc.sq.shop.ui.mine.shopsign.PhotoActivity;
import com.zc.sq.shop.ui.web.WebCommonActivity;
import com.zc.sq.shop.utils.DialogHelper;
import com.zc.sq.shop.utils.ZCUtils;
import com.zc.sq.shop.view.AdaptableTextView;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

/**
 * 关于我们
 */
public class ZCMessageActivity extends BaseActivity {

    /**
     * Message codes the download thread posts to handler. ABOUTUSDATA is not handled in
     * handleMessage, so its messages would fall to the default branch.
     */
    private final int REQUEST_DOWNLOAD_SUCCESS = 0x1;
    private final int REQUEST_DOWNLOAD_ERROR = 0x2;
    private final int ABOUTUSDATA = 0x3;
    /**
     * Collapsed and expanded states of the company intro. mState is static, so the class keeps its
     * value rather than each screen instance.
     */
    private static final int UPSTATE = 1;
    private static final int SPREADSTATE = 2;
    private static final int MAXLINE = 3;//公司简介收起时的最大行数
    private static int mState = UPSTATE;

    private TextView tvVersion;
    private ImageView newVerSion;
    /**
     * Shared flag: cleared each time a download dialog is shown and set by its cancel button.
     * handleMessage reads it before installing.
     */
    public static boolean cancelDownLoad = false;
    private Dialog downLoadDialog;
    /**
     * Progress bar of the current download dialog. showDownloadDialog must assign it before
     * startDownloadApk's thread passes it to APIClient.downloadApk.
     */
    private ProgressBar pd;
    private TextView toolbar_title, tv_2, tv_5;
    private Toolbar toolbar;
    /**
     * 公司logo
     */
    private ImageView ivLogo;
    /**
     * 公司介绍
     */
    private AdaptableTextView tvCom;
    private TextView tvMore;
    /**
     * 公司地址区域
     */
    private LinearLayout ll_about_us_address;
    /**
     * 社区地址
     */
    private TextView tvAddress;
    /**
     * 公司网址区域
     */
    private LinearLayout ll_netaddress;
    /**
     * 公司网址地址
     */
    private TextView tvNetWork;
    /**
     * 客服电话1
     */
    private TextView tvPhone1;
    /**
     * 公司电话区域
     */
    private LinearLayout ll_about_us_phone;
    /**
     * 客服电话2
     */
    private TextView tvPhone2;
    private LinearLayout llVersion;
    private ImageView iv;
    private LinearLayout mLlVersionInfo;

    /**
     * No code in this class changes it, so VersionInfoActivity always gets false from this screen.
     */
    private boolean isClient = false;

    private TextView tv_agreen;

    private TextView mTvZhifubao;
    private LinearLayout mLlZhifubao;
    private TextView mTvWeixin;
    private LinearLayout mLlWeixin;
    private ImageView mIvImg;
    private TextView mTvImgName;
    private LinearLayout mLlImg;
    private ImageView mIvZhifubao;
    private ImageView mIvWeixin;
    private LinearLayout mLlImgTwo;
    /**
     * Full image URLs built in setData, each with the access token appended. They stay null until
     * setData assigns them, and onClick passes them to PhotoActivity.
     */
    private String mFilePath;
    private String mFilePath2;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread. That lets the worker thread's results touch views and
     * dialogs.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_DOWNLOAD_SUCCESS:
                    // On success the screen closes and the APK that APIClient wrote is handed to
                    // the system installer. If the user pressed cancel, this is skipped.
                    if (!cancelDownLoad) {
                        //下载apk安装包成功
                        finish();
                        AppUtils.installApp(APIClient.apkFile);
                    }
                    break;
                case REQUEST_DOWNLOAD_ERROR:
                    // On failure the progress dialog is closed and a "download failed" message is
                    // shown.
                    downLoadDialog.dismiss();
                    ZCUtils.showMsg(ZCMessageActivity.this, "下载apk失败");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ivLogo = (ImageView) findViewById(R.id.iv_aboutusLogo);
        tvCom = (AdaptableTextView) findViewById(R.id.tv_about_us_com);
        tvMore = (TextView) findViewById(R.id.moremessage);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tvAddress = (TextView) findViewById(R.id.tv_about_us_address);
        ll_about_us_address = (LinearLayout) findViewById(R.id.ll_about_us_address);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tvNetWork = (TextView) findViewById(R.id.tv_netaddress);
        ll_netaddress = (LinearLayout) findViewById(R.id.ll_netaddress);
        tvPhone1 = (TextView) findViewById(R.id.tv_about_us_phone1);
        ll_about_us_phone = (LinearLayout) findViewById(R.id.ll_about_us_phone);
        tvPhone2 = (TextView) findViewById(R.id.tv_about_us_phone2);
        tvVersion = (TextView) findViewById(R.id.tv_about_us_version);
        newVerSion = (ImageView) findViewById(R.id.iv_has_newversion);
        iv = (ImageView) findViewById(R.id.iv);
        llVersion = (LinearLayout) findViewById(R.id.ll_about_us_version);
        mLlVersionInfo = (LinearLayout) findViewById(R.id.llVersionInfo);
        mTvZhifubao = (TextView) findViewById(R.id.tvZhifubao);
        mLlZhifubao = (LinearLayout) findViewById(R.id.llZhifubao);
        mTvWeixin = (TextView) findViewById(R.id.tvWeixin);
        mLlWeixin = (LinearLayout) findViewById(R.id.llWeixin);
        mIvImg = (ImageView) findViewById(R.id.ivImg);
        mTvImgName = (TextView) findViewById(R.id.tvImgName);
        mLlImg = (LinearLayout) findViewById(R.id.llImg);
        mIvZhifubao = (ImageView) findViewById(R.id.ivZhifubao);
        mIvWeixin = (ImageView) findViewById(R.id.ivWeixin);
        mLlImgTwo = (LinearLayout) findViewById(R.id.llImgTwo);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar);
        tv_agreen = findViewById(R.id.tv_agreen);
        initActionBar(toolbar, R.drawable.icon_black_back, false);
        toolbar_title.setText("关于我们");

        // The new-version badge is hidden only when Constants.VERSION is non-empty and equal to
        // the installed name. For example, "2.1.0" against "2.1.0" hides it, while an empty
        // VERSION shows it. onClick later reads this visibility as the "update available" flag.
        String version = getVersion();
        tvVersion.setText(version);
        if (!TextUtils.isEmpty(Constants.VERSION) && Constants.VERSION.equals(version)) {
            newVerSion.setVisibility(View.GONE);
        } else {
            newVerSion.setVisibility(View.VISIBLE);
        }
        // Each setClickSpan and setUnderline applies to the text appended just before it. Only the
        // two bracketed titles are clickable, and each opens WebCommonActivity with its own title
        // extra.
        SpanUtils.with(tv_agreen)
                .append("《服务协议》").setUnderline()
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent i = new Intent(ZCMessageActivity.this, WebCommonActivity.class);
                        i.putExtra("title", "服务协议");
                        startActivity(i);
                    }
                })
                .append("和").append("《隐私政策》").setUnderline()
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent i = new Intent(ZCMessageActivity.this, WebCommonActivity.class);
                        i.putExtra("title", "隐私政策");
                        startActivity(i);
                    }
                })
                .create();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_zc_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar with light mode, so the status bar icons are drawn dark enough to stay
        // visible.
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        // initListener uses fields assigned in initView, so it must run after super.onCreate has
        // bound the views. The about-us request starts last.
        initListener();
        getAboutUsData();
    }

    private void getAboutUsData() {
        // The progress dialog is dismissed in both callbacks, so it never outlives the request.
        showProgressDialog("正在查询");
        getMService().getAboutUs(App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String response) {
                dismissProgressDialog();
                try {
                    // The raw response string is parsed into AboutUsBean. Any exception from
                    // parsing or from setData is discarded, and the views keep whatever text they
                    // had.
                    AboutUsBean aboutUsBean = ParseUtils.parseJson(response, AboutUsBean.class);
                    setData(aboutUsBean);
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(Call<String> call, int code, String msg) {
                dismissProgressDialog();
                // The server's message is shown as a toast; the views are not changed.
                showToast(msg);
            }
        });
    }

    private void initListener() {
        // Every clickable view routes to this activity's onClick, which tells them apart by id.
        tvMore.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        mLlVersionInfo.setOnClickListener(this);
        tvPhone1.setOnClickListener(this);
        tvPhone2.setOnClickListener(this);
        mIvImg.setOnClickListener(this);
        mIvZhifubao.setOnClickListener(this);
        mIvWeixin.setOnClickListener(this);
    }

    /**
     * 获取当前版本号
     */
    private String getVersion() {
        try {
            String pkName = this.getPackageName();
            // versionName of this package. Any lookup failure falls through to the "no version"
            // placeholder below.
            return this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
        }
        return "暂无版本号";
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped before any branch runs.
        if (ZCUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.moremessage:
                // Toggles the intro. When collapsed it lifts the limit to Integer.MAX_VALUE lines
                // and shows an up arrow with "收起". When expanded it goes back to MAXLINE (3)
                // lines, a down arrow and "展开". setBounds is needed because setCompoundDrawables
                // draws with the drawable's own bounds, and without them the icon has zero size.
                if (mState == SPREADSTATE) {
                    //收起
                    tvCom.setMaxLines(MAXLINE);
                    tvCom.requestLayout();
                    Drawable down = getResources().getDrawable(R.drawable.more_menu_down);
                    down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                    tvMore.setCompoundDrawables(null, null, down, null);
                    tvMore.setText("展开");
                    mState = UPSTATE;
                } else if (mState == UPSTATE) {
                    tvCom.setMaxLines(Integer.MAX_VALUE);
                    tvCom.requestLayout();
                    //展开
                    Drawable up = getResources().getDrawable(R.drawable.more_menu_up);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    tvMore.setCompoundDrawables(null, null, up, null);
                    tvMore.setText("收起");

                    mState = SPREADSTATE;
                }

                break;
            case R.id.ll_about_us_version:
                //版本升级
                if (newVerSion.getVisibility() == View.GONE) {//如果 没有新版本了
                    ZCUtils.showMsg(ZCMessageActivity.this, "当前是最新版本");
                } else {
                    showUpdateDialog();
                }
                break;
            case R.id.tv_about_us_phone1:
                //手机1
                toPhone(tvPhone1.getText().toString());
                break;
            case R.id.tv_about_us_phone2:
                //手机2
                toPhone(tvPhone2.getText().toString());
                break;
            case R.id.llVersionInfo:
                //版本信息
                intent = new Intent(this, VersionInfoActivity.class);
                intent.putExtra("isClient", isClient);
                startActivity(intent);
                break;
            case R.id.ivZhifubao:
                //支付宝
                intent = new Intent(this, PhotoActivity.class);
                // All three previews pass the same TAG value and differ only in the image URL.
                intent.putExtra("TAG", 4);
                intent.putExtra("IMAGEPATH", mFilePath);
                startActivity(intent);
                break;
            case R.id.ivWeixin:
                //微信
                intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("TAG", 4);
                intent.putExtra("IMAGEPATH", mFilePath2);
                startActivity(intent);
                break;
            case R.id.ivImg:
                //图片
                intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("TAG", 4);
                // In the single-image layout, mFilePath holds whichever of the Alipay or WeChat
                // files exists, so this preview matches the shown image.
                intent.putExtra("IMAGEPATH", mFilePath);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void toPhone(String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    protected void showUpdateDialog() {

        // The dialog cannot be dismissed by back or outside taps, so the user must choose. The
        // positive button starts the download and the negative one just closes it.
        DialogHelper.getConfirmDialog(this, "发现新版本", "马上更新", "暂不更新",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int
                            i) {
                        startDownloadApk();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setCancelable(false)
                .show();
    }

    private void startDownloadApk() {
        // Order matters: the APK file is created first, then showDownloadDialog assigns pd, and
        // only then does the thread start using both.
        APIClient.createApkFile(this);

        //显示下载进度对话框
        showDownloadDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread because Android forbids network I/O there. Any
                    // exception becomes an error message instead of a success message.
                    APIClient.downloadApk("http://files.shop.example:2605//softWare/sqej.apk", pd);
                    handler.sendEmptyMessage(REQUEST_DOWNLOAD_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(REQUEST_DOWNLOAD_ERROR);
                }
            }
        }).start();
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载中....");
        // The dialog's content comes from a layout holding the progress bar and a cancel button.
        View view = View.inflate(this, R.layout.downloaddialog, null);
        pd = (ProgressBar) view.findViewById(R.id.pb_update);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and raises the flag. handleMessage then skips the
                // install when the download finishes.
                downLoadDialog.dismiss();
                cancelDownLoad = true;
            }
        });
        builder.setView(view);
        downLoadDialog = builder.create();
        downLoadDialog.show();
        // Reset after showing, so a cancel from an earlier download does not block this one's
        // install.
        cancelDownLoad = false;
    }

    public void setData(AboutUsBean aboutUsBean) {
        //公司简介
        if (!TextUtils.isEmpty(aboutUsBean.getCompanyIntroduction())) {
            tvCom.setText(aboutUsBean.getCompanyIntroduction());
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvCom.setText("暂无数据");
            tvMore.setVisibility(View.GONE);
        }
        //公司地址
        if (!TextUtils.isEmpty(aboutUsBean.getAddress())) {
            tvAddress.setText(aboutUsBean.getAddress());
        } else {
            tvAddress.setText("暂无数据");
        }
        //公司网址
        if (!TextUtils.isEmpty(aboutUsBean.getWebSite())) {
            tvNetWork.setText(aboutUsBean.getWebSite());
        } else {
            tvNetWork.setText("暂无数据");
        }
        //电话1
        if (!TextUtils.isEmpty(aboutUsBean.getTel1())) {
            // Four trailing spaces separate the first number from the second on the same line.
            tvPhone1.setText(aboutUsBean.getTel1() + "    ");
            tvPhone1.setVisibility(View.VISIBLE);
        } else {
            tvPhone1.setVisibility(View.GONE);
        }
        //电话2
        if (!TextUtils.isEmpty(aboutUsBean.getTel2())) {
            tvPhone2.setText(aboutUsBean.getTel2());
            tvPhone2.setVisibility(View.VISIBLE);
        } else {
            tvPhone2.setVisibility(View.GONE);
        }
        // This checks the views' current text, not the bean. It fills the placeholder only when
        // both views end up with empty text.
        if (TextUtils.isEmpty(tvPhone1.getText().toString()) && TextUtils.isEmpty(tvPhone2.getText().toString())) {
            tvPhone1.setTextColor(getResources().getColor(R.color.black));
            tvPhone1.setText("暂无数据");
        }
        //支付宝
        if (TextUtils.isEmpty(aboutUsBean.getZfbNumber())) {
            mLlZhifubao.setVisibility(View.GONE);
        } else {
            mLlZhifubao.setVisibility(View.VISIBLE);
            mTvZhifubao.setText(aboutUsBean.getZfbNumber());
        }
        //微信
        if (TextUtils.isEmpty(aboutUsBean.getWxNumber())) {
            mLlWeixin.setVisibility(View.GONE);
        } else {
            mLlWeixin.setVisibility(View.VISIBLE);
            mTvWeixin.setText(aboutUsBean.getWxNumber());
        }
        //展示
        if (TextUtils.isEmpty(aboutUsBean.getZfbFile()) && TextUtils.isEmpty(aboutUsBean.getWxFile())) {
            mLlImg.setVisibility(View.GONE);
            mLlImgTwo.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(aboutUsBean.getZfbFile()) && !TextUtils.isEmpty(aboutUsBean.getWxFile())) {
            mLlImg.setVisibility(View.GONE);
            mLlImgTwo.setVisibility(View.VISIBLE);
            mFilePath = "http://files.shop.example:2605//" + aboutUsBean.getZfbFile() + "&tokenId=" + App.getAccessToken();
            mFilePath2 = "http://files.shop.example:2605//" + aboutUsBean.getWxFile() + "&tokenId=" + App.getAccessToken();
            GlideUtil.loadImageView(this, mFilePath, mIvZhifubao, R.drawable.icon_error_imag);
            GlideUtil.loadImageView(this, mFilePath2, mIvWeixin, R.drawable.icon_error_imag);
        } else {
            mLlImg.setVisibility(View.VISIBLE);
            mLlImgTwo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(aboutUsBean.getZfbFile())) {
                mFilePath = "http://files.shop.example:2605//" + aboutUsBean.getZfbFile() + "&tokenId=" + App.getAccessToken();
                mTvImgName.setText("支付宝");
            } else {
                mFilePath = "http://files.shop.example:2605//" + aboutUsBean.getWxFile() + "&tokenId=" + App.getAccessToken();
                mTvImgName.setText("微信");
            }
            GlideUtil.loadImageView(this, mFilePath, mIvImg, R.drawable.icon_error_imag);
        }
    }

}
