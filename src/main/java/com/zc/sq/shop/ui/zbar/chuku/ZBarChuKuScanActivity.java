/*
 * An outbound (出库) scan screen. The camera decodes codes in one of three modes held in `state`:
 * item barcodes or tire numbers (0), a driver QR code or a photographed licence plate (1), and a
 * coupon QR code (2). Scanned numbers live in the adapter list and are written to SpUtils after
 * each change. The driver and coupon choices are stored as DriverComposBean objects under
 * "DriverObj" and "ComposObj", each with a timestamp. If a stored list or choice carries a
 * timestamp from a day other than today, scanning for that mode is halted until it is submitted.
 * Submitting joins the numbers with commas and sends them with the latest location fix, the plate
 * text, the uploaded photo reference and both ids; on success the screen clears everything and
 * restarts the camera.
 */
package com.zc.sq.shop.ui.zbar.chuku;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.com.syrabex.common.utils.DensityUtils;
import cn.com.syrabex.common.utils.DialogHelper;
import cn.com.syrabex.common.utils.StatusBarUtil;
import cn.com.syrabex.common.utils.time.DateUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;
import com.zc.sq.shop.adapter.TaiHaoAdapter;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.bean.ChepaiBean;
import com.zc.sq.shop.bean.DriverComposBean;
import com.zc.sq.shop.bean.TaiHaoBean;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.utils.GlideImageLoader;
import com.zc.sq.shop.utils.HWOcrClientAKSK;
import com.zc.sq.shop.utils.QRCodeUtil;
import com.zc.sq.shop.utils.SpUtils;
import com.zc.sq.shop.utils.ZCUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 出库扫描界面
 */
public class ZBarChuKuScanActivity extends BaseActivity implements QRCodeView.Delegate, BaseQuickAdapter.OnItemChildClickListener {

    private static final String TAG = ZBarChuKuScanActivity.class.getSimpleName();
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private AppCompatTextView toolbar_title;
    private TextView tv_record;
    private ZBarView mZBarView;
    private RecyclerView rv_scan_list;

    /**
     * Submit button; it is disabled while the outbound request is in flight and re-enabled in both
     * callbacks.
     */
    private TextView tv_btn_ruku;

    private LinearLayout ll_taihao;
    private LinearLayout ll_driver;
    private LinearLayout ll_youhui;

    private ImageView iv_taihao;
    private ImageView iv_driver;
    private ImageView iv_youhui;

    private TextView tv_taihao;
    private TextView tv_driver;
    private TextView tv_youhui;

    private ImageView iv_back_btn;
    /**
     * Holds either a scanned driver name or a recognised plate number, and its current text is
     * sent unchanged on submit.
     */
    private EditText tv_driver_info;
    private TextView tv_youhui_price;

    /**
     * Opens the manual entry dialog. It is shown only in mode 0, and the other tab clicks make it
     * invisible.
     */
    private TextView tv_inputbar;

    private TaiHaoAdapter taiHaoAdapter;
    private EditText et_input;
    /**
     * Set by the tab click listeners just before changeState, and read by onScanQRCodeSuccess to
     * pick how a decoded string is handled.
     */
    private int state = 0;///0胎号，1司机信息，2优惠券
    private ImageView img_driver;
    private TextView tv_scan_tip;
    /**
     * Path of the last picked image, kept so that uploadPic can read it again after plate
     * recognition succeeds.
     */
    private String filePath;
    /**
     * Bound to the main thread and used to resume spotting 3000 ms after each decode.
     */
    private Handler handler = new Handler();

    /**
     * Becomes false when changeState finds a stale tire list or driver, and becomes true again
     * only after a successful submit; it gates the manual input dialog.
     */
    private boolean canInput = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chuku_scan;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);

        mZBarView = (ZBarView) findViewById(R.id.zbarview);
        toolbar_title = (AppCompatTextView) findViewById(R.id.toolbar_title);
        tv_record = (TextView) findViewById(R.id.tv_record);
        rv_scan_list = (RecyclerView) findViewById(R.id.scan_list);
        tv_btn_ruku = (TextView) findViewById(R.id.tv_btn_ruku);

        ll_taihao = (LinearLayout) findViewById(R.id.ll_taihao);
        ll_driver = (LinearLayout) findViewById(R.id.ll_driver);
        ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);

        iv_taihao = (ImageView) findViewById(R.id.iv_taihao);
        iv_driver = (ImageView) findViewById(R.id.iv_driver);
        iv_youhui = (ImageView) findViewById(R.id.iv_youhui);

        tv_taihao = (TextView) findViewById(R.id.tv_taihao);
        tv_driver = (TextView) findViewById(R.id.tv_driver);
        tv_youhui = (TextView) findViewById(R.id.tv_youhui);

        iv_back_btn = (ImageView) findViewById(R.id.iv_back_btn);
        tv_driver_info = (EditText) findViewById(R.id.tv_driver_info);
        tv_youhui_price = (TextView) findViewById(R.id.tv_youhui_price);


        tv_inputbar = (TextView) findViewById(R.id.tv_inputbar);

        img_driver = (ImageView) findViewById(R.id.img_driver);
        tv_scan_tip = (TextView) findViewById(R.id.tv_scan_tip);


        toolbar_title.setText("出库扫描");
        tv_record.setText("出库记录");
        // Decoded results and camera events arrive in this activity's QRCodeView.Delegate methods.
        mZBarView.setDelegate(this);


        // Restores choices that survive restarts. An empty id means nothing is selected, which is
        // exactly what the clear listeners save.
        DriverComposBean driverObj = SpUtils.getInstance(this).getObject("DriverObj");
        DriverComposBean composObj = SpUtils.getInstance(this).getObject("ComposObj");
        if (driverObj.getId().isEmpty()) {
            tv_driver_info.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // The delete icon on the right marks a selection that can be cleared with a tap (see
            // the listeners in initlistener).
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_delte_edit);
            tv_driver_info.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tv_driver_info.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 5));
            tv_driver_info.setText(driverObj.getName());
        }

        if (composObj.getId().isEmpty()) {
            tv_youhui_price.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_delte_edit);
            tv_youhui_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tv_youhui_price.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 5));
            tv_youhui_price.setText("￥" + composObj.getName());
        }
        // initRv must run before initlistener, whose last lines read taiHaoAdapter. initZbarView
        // runs first so the scan style is set before initRv may start the camera.
        initZbarView();
        initRv();
        initlistener();
        location();
    }

    private LocationClient mLocationClient = null;
    /**
     * Both values stay "0" until the first accepted fix. They are kept as strings because they are
     * passed straight into the submit call.
     */
    private String pointLng = "0";
    private String pointLat = "0";

    private void location() {
        //1、创建LocationClient
        mLocationClient = new LocationClient(getApplicationContext());
        //2、注册定位回调接口
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                //记录经纬度，科学计数法形式的结果不采用
                if (location == null) return;
                // Skips fixes whose latitude prints in scientific notation. For example, a
                // latitude of 0.0001 prints as "1.0E-4" and is ignored, so a longitude is only
                // stored together with a plain-format latitude.
                if (("" + location.getLatitude()).contains("E")) return;
                // Written from the location callback and read when the submit button is pressed.
                pointLng = "" + location.getLongitude();
                pointLat = "" + location.getLatitude();
            }
        });
        //3、设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setScanSpan(2000);   //定时定位，每隔2000ms定位一次
        option.setOpenGps(true);   //使用gps
        option.setLocationNotify(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);

        //4、开启定位
        mLocationClient.start();
    }


    private void initlistener() {
        tv_driver_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the driver removes the icon and saves an empty-id bean stamped with the
                // current time. The field's text is left as it is.
                tv_driver_info.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                SpUtils.getInstance(ZBarChuKuScanActivity.this).
                        saveObject("DriverObj", new DriverComposBean("", "", System.currentTimeMillis()));
            }
        });
        tv_youhui_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_youhui_price.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Clearing the coupon also empties the visible price text before saving the
                // empty-id bean.
                tv_youhui_price.setText("");
                SpUtils.getInstance(ZBarChuKuScanActivity.this).
                        saveObject("ComposObj", new DriverComposBean("", "", System.currentTimeMillis()));

            }
        });
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZBarChuKuScanActivity.this, ChukuListActivity.class));
            }
        });

        iv_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returning to tire mode swaps the photo button back out for the live scanner before
        // changeState decides whether spotting may resume.
        ll_taihao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_driver.setVisibility(View.GONE);
                mZBarView.setVisibility(View.VISIBLE);

                state = 0;
                tv_inputbar.setVisibility(View.VISIBLE);

                tv_scan_tip.setText("请对准商品条码扫描");
                changeState(0);
            }
        });

        // The driver tab does not swap views itself; changeState(1) hides the scanner and decides
        // whether to show the photo button.
        ll_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                state = 1;
                tv_inputbar.setVisibility(View.INVISIBLE);

                tv_scan_tip.setText("请对准车牌进行拍照");
                changeState(1);
            }
        });
        // Configures the ImagePicker singleton once, and the picker launched from img_driver uses
        // these settings.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不裁剪

        img_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageGridActivity.class);
                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                // The picked image comes back to onActivityResult under REQUEST_CODE_SELECT.
                startActivityForResult(intent, REQUEST_CODE_SELECT);

            }
        });

        ll_youhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Coupon mode uses the live scanner, so the photo button is hidden first.
                img_driver.setVisibility(View.GONE);
                mZBarView.setVisibility(View.VISIBLE);

                state = 2;
                tv_inputbar.setVisibility(View.INVISIBLE);

                tv_scan_tip.setText("请对准商品条码扫描");
                changeState(2);
            }
        });
        tv_btn_ruku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DriverComposBean driverObj = SpUtils.getInstance(ZBarChuKuScanActivity.this).getObject("DriverObj");
                DriverComposBean composObj = SpUtils.getInstance(ZBarChuKuScanActivity.this).getObject("ComposObj");
                // Submitting needs at least one of three things: a scanned number, a driver id or
                // a coupon id.
                if (taiHaoAdapter.getData().size() == 0 && driverObj.getId().isEmpty() && composObj.getId().isEmpty()) {
                    showToast("您还没有扫描商品");
                    return;
                }

                // Blocks repeated taps until onSuccess or onError re-enables the button.
                tv_btn_ruku.setEnabled(false);
                showProgressDialog("出库中...");
                StringBuffer num = new StringBuffer();
                for (int i = 0; i < taiHaoAdapter.getData().size(); i++) {
                    num.append(taiHaoAdapter.getData().get(i).getNum() + ",");
                }
                // Drops the trailing comma; for example "A1,B2," becomes "A1,B2", and an empty
                // list gives "".
                String substring = num.length() > 0 ? num.toString().substring(0, num.toString().length() - 1) : "";
                // imageDrive is "" unless a plate photo upload succeeded; the two ids are "" when
                // nothing is selected.
                getMService().ZxingChuku(substring, pointLng, pointLat, tv_driver_info.getText().toString(),
                        imageDrive, driverObj.getId(), composObj.getId(), App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
                    @Override
                    public void onSuccess(Call<String> call, String response) {
                        dismissProgressDialog();
                        tv_btn_ruku.setEnabled(true);
                        showToast("出库成功");

                        // The QR dialog appears only when the operator company id is non-empty and
                        // not "1". The response body is encoded into an 800×800 QR bitmap.
                        String currentOperatorComId = getMLoginManager().getUser().getCurrentOperatorComId();
                        if (!TextUtils.isEmpty(currentOperatorComId) && !currentOperatorComId.equals("1")) {
                            Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(response, 800, 800);
                            AlertDialog.Builder builder = new AlertDialog.Builder(ZBarChuKuScanActivity.this);
                            View view = View.inflate(ZBarChuKuScanActivity.this, R.layout.dialog_image, null);
                            ImageView image = (ImageView) view.findViewById(R.id.image);
                            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
                            image.setImageBitmap(bitmap);
                            builder.setView(view);
                            // show() returns the dialog, which is kept so the close text can
                            // dismiss it.
                            final AlertDialog dialog = builder.show();
                            tv_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }

                        // Manual input becomes available again because the blocking data has just
                        // been submitted.
                        canInput = true;
                        // 司机和优惠券随本次出库用掉，与点击清除时相同
                        tv_driver_info.performClick();
                        tv_youhui_price.performClick();
                        // The list is cleared in place and the empty list is persisted, so the
                        // submitted numbers are not restored on the next start.
                        taiHaoAdapter.getData().clear();
                        taiHaoAdapter.notifyDataSetChanged();
                        SpUtils.getInstance(ZBarChuKuScanActivity.this).putListChuku(taiHaoAdapter.getData());
                        // Restarts the camera, which driver mode or a stale-list check may have
                        // stopped.
                        mZBarView.startCamera();
                        mZBarView.startSpotAndShowRect();

                    }

                    @Override
                    public void onError(Call<String> call, int errorCode, String msg) {
                        dismissProgressDialog();
                        tv_btn_ruku.setEnabled(true);
                        showToast(msg);
                    }
                });
            }
        });

        tv_inputbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entry stays blocked while stale data flagged by changeState is still
                // unsent.
                if (!canInput) {
                    showToast("之前扫描的司机信息还没有出库，暂不能进行输入");
                    return;
                }
                View inputView = View.inflate(ZBarChuKuScanActivity.this, R.layout.view_dialog_input, null);
                et_input = (EditText) inputView.findViewById(R.id.et_input);
                DialogHelper.getConfirmDialog(ZBarChuKuScanActivity.this, "输入条码或胎号", inputView, "确定", "取消",
                        (dialog, which) -> {
                            String info = et_input.getText().toString();
                            if (TextUtils.isEmpty(info)) {
                                showToast("请输入条码或胎号");
                            } else {
                                // A confirmed manual entry goes through the same insert, dedupe
                                // and persist path as a camera scan.
                                initData("输入结果为:", info);
                            }
                        }).show();
            }
        });

        // Writes the list that initRv just restored back to storage, then starts the camera and
        // spotting.
        SpUtils.getInstance(this).putListChuku(taiHaoAdapter.getData());
        mZBarView.startCamera();
        mZBarView.startSpotAndShowRect();

    }

    /**
     * 条码胎号 司机信息 优惠券切换样式的处理
     *
     * @param state
     */
    private void changeState(int state) {
        // The parameter shadows the state field; callers set the field first and pass the same
        // value.
        if (state == 0) {
            //条码胎号
            mZBarView.getScanBoxView().setRectWidth(DensityUtils.dp2px(this, 300.0F));
            mZBarView.changeToScanBarcodeStyle();///////重新设置扫描样式
            iv_taihao.setImageResource(R.drawable.ic_taihao_selecet);
            iv_driver.setImageResource(R.drawable.ic_card_normal);
            iv_youhui.setImageResource(R.drawable.ic_youhuiquan_normal);
            tv_taihao.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_driver.setTextColor(getResources().getColor(R.color.text_color_nomal));
            tv_youhui.setTextColor(getResources().getColor(R.color.text_color_nomal));
            // Freshness is judged by the first item only. removeSameData stamps every item with
            // the time of the latest add, so index 0 gives the list's age; for example, a list
            // last added to yesterday fails isToday and spotting stops.
            List<TaiHaoBean> listChuku = taiHaoAdapter.getData();
            if (listChuku == null || listChuku.size() == 0) {
                mZBarView.startCamera();
                mZBarView.startSpotAndShowRect();
            } else {
                if (DateUtils.isToday(listChuku.get(0).getCurrenttime())) {//是今天扫描的，可以扫描，否则，暂不能扫描
                    mZBarView.startCamera();
                    mZBarView.startSpotAndShowRect();
                } else {
                    // stopSpot halts decoding, and canInput = false also blocks the manual dialog
                    // until a successful submit.
                    mZBarView.stopSpot();
                    canInput = false;
                    showToast("之前扫描的胎号还没有出库，暂不能进行扫描");
                }
            }

        } else if (state == 1) {
            //司机信息
            iv_taihao.setImageResource(R.drawable.ic_taihao_normal);
            iv_driver.setImageResource(R.drawable.ic_card_selecet);
            iv_youhui.setImageResource(R.drawable.ic_youhuiquan_normal);
            tv_taihao.setTextColor(getResources().getColor(R.color.text_color_nomal));
            tv_driver.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_youhui.setTextColor(getResources().getColor(R.color.text_color_nomal));

            // With no driver, or a driver stored today, the camera stops and the photo button
            // appears. With a stale driver the scanner is hidden but img_driver's visibility is
            // left as it is.
            DriverComposBean driverObj = SpUtils.getInstance(ZBarChuKuScanActivity.this).getObject("DriverObj");
            if (driverObj.getId().isEmpty()) {
                mZBarView.stopCamera();
                mZBarView.stopSpot();
                mZBarView.setVisibility(View.INVISIBLE);
                img_driver.setVisibility(View.VISIBLE);
            } else {
                if (DateUtils.isToday(driverObj.getCurrenttime())) {//是今天扫描的，可以拍照，否则，暂不能拍照
                    mZBarView.stopCamera();
                    mZBarView.stopSpot();
                    mZBarView.setVisibility(View.INVISIBLE);
                    img_driver.setVisibility(View.VISIBLE);
                } else {
                    mZBarView.stopCamera();
                    mZBarView.stopSpot();
                    mZBarView.setVisibility(View.INVISIBLE);
                    canInput = false;
                    showToast("之前扫描的司机信息还没有出库，暂不能进行扫描");
                }
            }

        } else if (state == 2) {
            //优惠券
            mZBarView.getScanBoxView().setRectWidth(DensityUtils.dp2px(this, 170.0F));
            mZBarView.changeToScanQRCodeStyle();///////重新设置扫描样式

            iv_taihao.setImageResource(R.drawable.ic_taihao_normal);
            iv_driver.setImageResource(R.drawable.ic_card_normal);
            iv_youhui.setImageResource(R.drawable.ic_youhuiquan_selecet);
            tv_taihao.setTextColor(getResources().getColor(R.color.text_color_nomal));
            tv_driver.setTextColor(getResources().getColor(R.color.text_color_nomal));
            tv_youhui.setTextColor(getResources().getColor(R.color.colorPrimary));

            // Same freshness rule for the coupon, except that canInput is not changed here.
            DriverComposBean composObj = SpUtils.getInstance(this).getObject("ComposObj");
            if (composObj.getId().isEmpty()) {
                mZBarView.startCamera();
                mZBarView.startSpotAndShowRect();
            } else {
                if (DateUtils.isToday(composObj.getCurrenttime())) {//是今天扫描的，可以扫描，否则，暂不能扫描
                    mZBarView.startCamera();
                    mZBarView.startSpotAndShowRect();
                } else {
                    mZBarView.stopSpot();
                    showToast("之前扫描的优惠券还没有出库，暂不能进行扫描");
                }
            }


        }
    }

    private void initZbarView() {
        // Restricts decoding to the scan box and accepts every barcode type with no extra hints.
        mZBarView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
        mZBarView.changeToScanBarcodeStyle();///////重新设置扫描样式
        mZBarView.setType(BarcodeType.ALL, null);
    }


    private void initRv() {
        // Scanned numbers appear in a two-column grid.
        rv_scan_list.setHasFixedSize(true);
        rv_scan_list.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        rv_scan_list.setLayoutManager(manager);

        taiHaoAdapter = new TaiHaoAdapter(R.layout.item_list_taihao_num);
        taiHaoAdapter.setOnItemChildClickListener(this);
        rv_scan_list.setAdapter(taiHaoAdapter);
        // Restores numbers persisted by earlier sessions; an old list blocks spotting until it is
        // submitted or emptied.
        List<TaiHaoBean> listChuku = SpUtils.getInstance(this).getListChuku();
        if (listChuku != null && listChuku.size() != 0) {
            taiHaoAdapter.setNewData(listChuku);
            if (DateUtils.isToday(listChuku.get(0).getCurrenttime())) {//是今天扫描的，可以扫描，否则，暂不能扫描
                mZBarView.startCamera();
                mZBarView.startSpotAndShowRect();
            } else {
                mZBarView.stopSpot();
                showToast("之前扫描的胎号还没有出库，暂不能进行扫描");
            }
        } else {
            mZBarView.startCamera();
            mZBarView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On every other return to the foreground the initRv freshness check runs again, because
        // onStop stops the camera.
        if (img_driver.getVisibility() == View.VISIBLE) {//车牌的界面，不需要开启相机
            return;
        }
        List<TaiHaoBean> listChuku = SpUtils.getInstance(this).getListChuku();
        if (listChuku == null || listChuku.size() == 0) {
            mZBarView.startCamera();
            mZBarView.startSpotAndShowRect();
        } else {
            if (DateUtils.isToday(listChuku.get(0).getCurrenttime())) {//是今天扫描的，可以扫描，否则，暂不能扫描
                mZBarView.startCamera();
                mZBarView.startSpotAndShowRect();
            } else {
                mZBarView.stopSpot();
                showToast("之前扫描的胎号还没有出库，暂不能进行扫描");
            }
        }

    }

    @Override
    protected void onStop() {
        // The camera is released whenever the activity leaves the screen, and onStart reopens it.
        mZBarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();
        // mLocationClient is created in location(), which initView calls, and it keeps reporting
        // every 2000 ms until this call.
        mLocationClient.stop();
        super.onDestroy();
    }

    private void vibrate() {
        // Plays a short beep and vibrates for 200 ms. The player releases itself when playback
        // completes.
        MediaPlayer player = MediaPlayer.create(this, R.raw.scan_di);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        if (state == 0) {
            Log.i(TAG, "result:" + result);
            // In tire mode, strings containing "http" are ignored with no feedback, and spotting
            // resumes after 3 s.
            if (result.contains("http")) {
                handler.postDelayed(() -> mZBarView.startSpot(), 3000);
            } else {
                // Codes longer than 15 characters are rejected, so a 16-character code shows an
                // error while a 15-character one is added.
                if (result.length() > 15) {
                    vibrate();
                    showToast("胎号位数不正确");
                    handler.postDelayed(() -> mZBarView.startSpot(), 3000);
                } else {
                    initData("扫描结果为:", result);
                    vibrate();
                    handler.postDelayed(() -> mZBarView.startSpot(), 3000);
                }

            }
        } else if (state == 1) {
            // Expects fields separated by "S@S", with the id at index 0 and the name at index 2;
            // for example "7S@SxS@SA" gives id "7" and name "A".
            if (result.contains("S@S")) {
                String[] split = result.split("S@S");
                // driverId is a field, so the last scanned id stays available after this method
                // returns.
                driverId = split[0];
                String name = split[2];
                vibrate();
                handler.postDelayed(() -> mZBarView.startSpot(), 3000);
                // An empty id only removes the icon; nothing is saved, so any earlier stored
                // driver remains.
                if (driverId.isEmpty()) {
                    tv_driver_info.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_delte_edit);
                    tv_driver_info.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tv_driver_info.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 5));
                    tv_driver_info.setText(name);
                    SpUtils.getInstance(this).
                            saveObject("DriverObj", new DriverComposBean(driverId, name, System.currentTimeMillis()));
                }
            } else {
                showErrorToast("扫描的二维码不正确！");
            }

        } else if (state == 2) {
            JSONObject jsonObject = null;
            try {
                // A coupon QR must be JSON with "id" and "money" strings. Non-JSON text or a
                // missing key throws JSONException, which is handled below.
                jsonObject = new JSONObject(result);
                compositeCouponsId = jsonObject.getString("id");
                String money = jsonObject.getString("money");
                if (compositeCouponsId.isEmpty()) {
                    tv_youhui_price.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_delte_edit);
                    tv_youhui_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    tv_youhui_price.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 5));
                    // The money value is shown with a ￥ prefix and stored as the bean's name,
                    // which initView shows again with the same prefix.
                    tv_youhui_price.setText("￥" + money);
                    SpUtils.getInstance(this).
                            saveObject("ComposObj", new DriverComposBean(compositeCouponsId, money, System.currentTimeMillis()));
                }

            } catch (JSONException e) {
                showErrorToast("扫描的二维码不正确");
                e.printStackTrace();
            }
        }

    }


    private void initData(String s, String result) {
        // Shows the prefix plus the value as confirmation before the list changes.
        showInfoToast(s + result);
        // The new number goes to the front, and dedupe keeps first occurrences, so a re-scan moves
        // to the top; for example [B, A] plus A becomes [A, B, A] and then [A, B].
        taiHaoAdapter.getData().add(0, new TaiHaoBean(result, System.currentTimeMillis()));
        ArrayList<TaiHaoBean> tailhaoNumBeans = removeSameData(taiHaoAdapter.getData());
        SpUtils.getInstance(this).putListChuku(tailhaoNumBeans);

        // Replaces the adapter's list with the deduplicated one, which was already persisted
        // above.
        taiHaoAdapter.setNewData(tailhaoNumBeans);
        taiHaoAdapter.notifyDataSetChanged();
    }

    /**
     * 对扫描的胎号进行去重
     *   通过LinkedHashSet可以保证去重的同时，保持插入顺序
     */
    private static ArrayList<TaiHaoBean> removeSameData(List<TaiHaoBean> data) {

        // Duplicates are detected by number only; the original timestamps are discarded.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i).getNum());
        }

        // 去重，保持原有顺序
        LinkedHashSet<String> set = new LinkedHashSet<>(list);

        // 把set 转化回list
        List<String> list2 = new ArrayList<>(set);

        ArrayList<TaiHaoBean> tailhaoNumBeans = new ArrayList<>();
        for (int j = 0; j < list2.size(); j++) {
            // Every returned bean gets the same new timestamp, which is what the isToday checks
            // read from index 0.
            tailhaoNumBeans.add(new TaiHaoBean(list2.get(j), System.currentTimeMillis()));
        }
        return tailhaoNumBeans;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the list whenever the screen is paused, so numbers survive the activity being
        // killed.
        SpUtils.getInstance(this).putListChuku(taiHaoAdapter.getData());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Appends the low-light hint once when dark, using contains to prevent repeats, and cuts
        // it off from its start when light returns.
        String tipText = mZBarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera open failure is only logged, and no message is shown to the user.
        Log.e(TAG, "打开相机出错");
    }

    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private final int REQUEST_CODE_SELECT = 100;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results always return early. Only other results reach showScanRect.
        if (requestCode == REQUEST_CODE_SELECT) {
            // Cancelling the picker leaves data null or a different result code, so nothing
            // happens.
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    filePath = images.get(0).path;
                    if (!TextUtils.isEmpty(filePath)) {
                        Bitmap cropBitmap = ZCUtils.getSmallBitmap(filePath);
                        // A null bitmap ends the flow with a toast, and no recognition request is
                        // made.
                        if (cropBitmap != null) {
                            //ak sk
                            try {
                                // The progress dialog is dismissed in both recognition callbacks,
                                // on the UI thread.
                                showProgressDialog("正在识别");
                                akskOcrService(cropBitmap);
                            } catch (Exception e) {
                                ToastUtils.showShort("创建图片错误" + e.getMessage());
                            }
                        } else {
                            ToastUtils.showShort("获取图片失败");
                        }
                    } else {
                        ZCUtils.showMsg(this, "图片路径为空");
                    }

                }
            }
            return;
        }
        mZBarView.showScanRect();
    }

    /**
     * 车牌识别（ak sk 鉴权）
     *
     * @param data
     */
    public void akskOcrService(Bitmap data) {
        //初始化
        HWOcrClientAKSK ocrClient = new HWOcrClientAKSK(this, "YOUR_ACCESS_KEY", "YOUR_SECRET_KEY", "cn-north-4");
        // Shows the photo in place of the camera before the recognition result arrives.
        img_driver.setImageBitmap(data);

        ocrClient.requestOcrAkskService("/v1.0/ocr/license-plate", data, new com.alibaba.fastjson.JSONObject(), new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("hel", "onFailure: " + e);
                // Both callbacks move to the UI thread with runOnUiThread before touching dialogs
                // or views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        ToastUtils.showShort(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // The body is read once, outside the runnable, and the resulting string is
                // captured for parsing on the UI thread.
                String result = response.body().string();
                Log.e("hel", "onResponse: " + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        Gson gson = new Gson();
                        ChepaiBean chepaiBean = gson.fromJson(result, ChepaiBean.class);
                        List<ChepaiBean.ResultBean> resultBeans = chepaiBean.getResult();
                        if (resultBeans != null && resultBeans.size() > 0) {
                            // The first recognised plate goes into the field that is sent as
                            // driver info, and then the same photo is uploaded.
                            tv_driver_info.setText(chepaiBean.getResult().get(0).getPlate_number());
                            //上传出车司机照片
                            showProgressDialog("正在上传");
                            uploadPic(filePath);
                        } else {
                            ToastUtils.showShort("未检测到车牌");
                        }
                    }
                });

            }
        });

    }

    /**
     * Set from the upload response and sent with the next submit; it stays "" until an upload
     * succeeds.
     */
    private String imageDrive = "";// 出车司机照片

    private void uploadPic(String imagepath) {
        File file = new File(imagepath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        getMService().ZBarChukuDrivePic(requestFile, App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String response) {
                Log.e("hel", "onSuccess: " + response);
                dismissProgressDialog();
                imageDrive = response;
            }

            @Override
            public void onError(Call<String> call, int errorCode, String msg) {
                Log.e("hel", "onError: " + msg);
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Removes the tapped item and persists the shorter list.
        if (adapter.getData().size() > 0) {
            taiHaoAdapter.remove(position);
            taiHaoAdapter.notifyDataSetChanged();
        }
        SpUtils.getInstance(this).putListChuku(taiHaoAdapter.getData());
        // Once the list is empty, no stale-list block applies, so scanning restarts.
        if (adapter.getData().size() == 0) {
            mZBarView.startCamera();
            mZBarView.startSpotAndShowRect();
        }
    }

    /**
     * 出库司机Id
     */
    private String driverId = "";
    /**
     * 优惠券Id
     */
    private String compositeCouponsId = "";
}
