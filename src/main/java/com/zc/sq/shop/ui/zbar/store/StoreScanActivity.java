/*
 * Runs a stock scanning screen that gathers barcodes, scanned or typed by hand, into a
 * de-duplicated two-column list and submits them together in one request picked by the current
 * mode. initView binds the views and makes this activity the ZBarView delegate. It then configures
 * the scanner, builds the list, starts periodic location updates and fetches an end date from the
 * server. Each accepted code goes through initData, which puts it first, drops repeats and
 * refreshes the count label. The confirm button joins the list into a comma-separated string and
 * sends it with the latest longitude and latitude to one of three service calls chosen by the
 * state field, clearing the list on success.
 */
package com.zc.sq.shop.ui.zbar.store;

import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.com.syrabex.common.utils.DialogHelper;
import cn.com.syrabex.common.utils.StatusBarUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;
import com.zc.sq.shop.adapter.TaiHaoAdapter;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.bean.TaiHaoBean;
import com.zc.sq.shop.http.HICallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 含有二维码和条形码的扫码界面
 */
public class StoreScanActivity extends BaseActivity implements QRCodeView.Delegate, BaseQuickAdapter.OnItemChildClickListener {
    private static final String TAG = StoreScanActivity.class.getSimpleName();
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private ZBarView mZBarView;
    private AppCompatTextView toolbar_title;

    private TextView tv_add_scan_num, tv_edit_scan, tv_btn_ruku, tv_scan_tip, tv_inputbar;
    private RecyclerView rv_scan_list;
    private TaiHaoAdapter taiHaoAdapter;
    private ImageView iv_back_btn;
    /**
     * Written only by the three mode rows in initlistener; read later by the confirm handler to
     * choose the request and by changeState to pick the highlighted row. Any other value makes the
     * confirm handler send no request.
     */
    private int state = 0;//表示当前状态  0 入库退 1 出库退 2 期初
    private LinearLayout ll_ruku_tui, ll_chuku_tui, ll_qichu;
    private TextView tv_ruku_tui, tv_chuku, tv_qichu;
    private ImageView iv_ruku, iv_chuku, iv_qichu;
    private LocationClient mLocationClient;
    /**
     * Kept as text because the service calls take strings; stays "0" until the location callback
     * accepts a fix, and each accepted fix overwrites both values.
     */
    private String pointLng = "0";
    private String pointLat = "0";
    /**
     * Reassigned every time the input dialog is opened, so the dialog's confirm handler reads the
     * EditText of the most recently inflated dialog view.
     */
    private EditText et_input;

    /**
     * Null until getOriginalEndDate succeeds; string concatenation in the state-2 tip then prints
     * "null".
     */
    private String originalEndDate;

    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        mZBarView = findViewById(R.id.zbarview);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_add_scan_num = findViewById(R.id.tv_add_scan_num);
        tv_edit_scan = findViewById(R.id.tv_edit_scan);
        rv_scan_list = findViewById(R.id.scan_list);
        tv_btn_ruku = findViewById(R.id.tv_btn_ruku);
        iv_back_btn = findViewById(R.id.iv_back_btn);
        ll_ruku_tui = findViewById(R.id.ll_ruku_tui);
        ll_chuku_tui = findViewById(R.id.ll_chuku_tui);
        ll_qichu = findViewById(R.id.ll_qichu);
        tv_scan_tip = findViewById(R.id.tv_scan_tip);
        iv_ruku = findViewById(R.id.iv_ruku_tui);
        iv_chuku = findViewById(R.id.iv_chuku_tui);
        iv_qichu = findViewById(R.id.iv_qichu);
        tv_ruku_tui = findViewById(R.id.tv_ruku_tui);
        tv_chuku = findViewById(R.id.tv_chuku_tui);
        tv_qichu = findViewById(R.id.tv_qichu);
        tv_inputbar = findViewById(R.id.tv_inputbar);
        toolbar_title.setText("库存扫描");
        // Registered before initRv starts recognition, so the first decoded code already reaches
        // onScanQRCodeSuccess.
        mZBarView.setDelegate(this);
        initZbarView();
        initRv();
        initlistener();
        location();
        // Asynchronous; the end date is only available once the response arrives and is never set
        // if the request or JSON parsing fails.
        getOriginalEndDate();
    }

    private void getOriginalEndDate() {
        getMService().getOriginalEndDate(App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Expects a JSON object with a string "endDate" key; a missing key or
                    // malformed body throws JSONException, which is only printed, leaving the
                    // field unchanged.
                    originalEndDate = jsonObject.getString("endDate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call<String> call, int errorNo, String strMsg) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Starts a location client in bd09ll coordinates with GPS enabled that reports every 2000 ms;
     * it keeps running until onDestroy stops it.
     */
    private void location() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                if (location == null) {
                    return;
                }
                String s = location.getLatitude() + "";
                // Double.toString switches to exponent form for magnitudes below 0.001 or at least
                // 10^7 (0.0001 prints as "1.0E-4"), so such latitudes are skipped and the previous
                // coordinates kept.
                if (s.contains("E")) {
                    return;
                }
                pointLng = location.getLongitude() + "";
                pointLat = location.getLatitude() + "";

            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setScanSpan(2000);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Mode rows set state and repaint through changeState, the clear label empties the list, the
     * confirm label submits it and the input bar opens a manual entry dialog.
     */
    private void initlistener() {
        ll_ruku_tui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_scan_tip.setText("请对准商品条码扫描");
                // The field must be set before the confirm button is pressed; only this assignment
                // decides which endpoint is used.
                state = 0;
                changeState(state);
            }
        });

        ll_chuku_tui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_scan_tip.setText("请对准商品条码扫描");
                state = 1;
                changeState(state);
            }
        });

        ll_qichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_scan_tip.setText("期初扫描截止时间:" + originalEndDate);
                state = 2;
                changeState(state);
            }
        });

        iv_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_edit_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the adapter's own list in place, so the notify call is needed for the
                // grid to redraw; the count label is reset by hand rather than read from the size.
                taiHaoAdapter.getData().clear();
                taiHaoAdapter.notifyDataSetChanged();
                tv_add_scan_num.setText("已添加0条");
            }
        });

        tv_btn_ruku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the toast, this guard protects the trailing-comma trim below, which on
                // an empty buffer would call substring(0, -1) and throw.
                if (taiHaoAdapter.getData().size() == 0) {
                    showToast("您还没有扫描商品");
                    return;
                }
                showProgressDialog("确认中...");
                // Disabled so the list is not submitted twice while a request is pending; each
                // callback below turns it back on.
                tv_btn_ruku.setEnabled(false);
                //将胎号集合转字符串
                StringBuffer sblist = new StringBuffer();
                // Example: codes "A1" and "B2" build "A1,B2,", and the trim on the next line
                // yields "A1,B2".
                for (int i = 0; i < taiHaoAdapter.getData().size(); i++) {
                    sblist.append(taiHaoAdapter.getData().get(i).getNum() + ",");
                }

                String listString = sblist.toString().substring(0, sblist.toString().length() - 1);

                if (state == 0) {
                    //入库退
                    getMService().RukuTui(listString, pointLng, pointLat, "1", App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
                        @Override
                        public void onSuccess(Call<String> call, String body) {
                            dismissProgressDialog();
                            tv_btn_ruku.setEnabled(true);
                            showToast("操作成功");
                            taiHaoAdapter.getData().clear();
                            taiHaoAdapter.notifyDataSetChanged();
                            tv_add_scan_num.setText("已添加0条");
                        }

                        @Override
                        public void onError(Call<String> call, int errorNo, String strMsg) {
                            dismissProgressDialog();
                            tv_btn_ruku.setEnabled(true);
                            showToast(strMsg);
                        }
                    });
                } else if (state == 1) {
                    // Same handling as state 0; only the service method differs.
                    getMService().ChukuTui(listString, pointLng, pointLat, "1", App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
                        @Override
                        public void onSuccess(Call<String> call, String body) {
                            dismissProgressDialog();
                            tv_btn_ruku.setEnabled(true);
                            showToast("操作成功");
                            taiHaoAdapter.getData().clear();
                            taiHaoAdapter.notifyDataSetChanged();
                            tv_add_scan_num.setText("已添加0条");
                        }

                        @Override
                        public void onError(Call<String> call, int errorNo, String strMsg) {
                            dismissProgressDialog();
                            tv_btn_ruku.setEnabled(true);
                            showToast(strMsg);
                        }
                    });
                } else if (state == 2) {
                    // Same handling again, for state 2.
                    getMService().Qichu(listString, pointLng, pointLat, "1", App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
                        @Override
                        public void onSuccess(Call<String> call, String body) {
                            dismissProgressDialog();
                            tv_btn_ruku.setEnabled(true);
                            showToast("操作成功");
                            taiHaoAdapter.getData().clear();
                            taiHaoAdapter.notifyDataSetChanged();
                            tv_add_scan_num.setText("已添加0条");
                        }

                        @Override
                        public void onError(Call<String> call, int errorNo, String strMsg) {
                            dismissProgressDialog();
                            tv_btn_ruku.setEnabled(true);
                            showToast(strMsg);
                        }
                    });
                }

            }
        });

        tv_inputbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //录入胎号
                View view1 = View.inflate(StoreScanActivity.this, R.layout.view_dialog_input, null);
                et_input = view1.findViewById(R.id.et_input);
                DialogHelper.getConfirmDialog(StoreScanActivity.this, "输入条码或胎号", view1, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input is not trimmed, so whitespace-only text passes the isEmpty check;
                        // manual entries also skip the length and "http" checks that scanned
                        // results go through.
                        String input = et_input.getText().toString();
                        if (TextUtils.isEmpty(input)) {
                            showToast("请输入条码或胎号");
                        } else {
                            initData("输入结果为:", input);
                        }
                    }
                }).show();
            }
        });

    }

    /**
     * The chosen row gets its selected icon and the primary text colour, the other two get normal
     * icons and text colour; values outside 0 to 2 leave all rows unchanged.
     */
    private void changeState(int state) {
        //0 入库退 1 出库退 2 期初
        if (state == 0) {
            iv_ruku.setImageResource(R.drawable.ic_rukutui_selecrt);
            iv_chuku.setImageResource(R.drawable.ic_chukutui_normal);
            iv_qichu.setImageResource(R.drawable.ic_qichu_normal);
            tv_ruku_tui.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_chuku.setTextColor(getResources().getColor(R.color.text_color_nomal));
            tv_qichu.setTextColor(getResources().getColor(R.color.text_color_nomal));
        } else if (state == 1) {
            iv_ruku.setImageResource(R.drawable.ic_rukutui_normal);
            iv_chuku.setImageResource(R.drawable.ic_chukutui_selecet);
            iv_qichu.setImageResource(R.drawable.ic_qichu_normal);
            tv_ruku_tui.setTextColor(getResources().getColor(R.color.text_color_nomal));
            tv_chuku.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_qichu.setTextColor(getResources().getColor(R.color.text_color_nomal));
        } else if (state == 2) {
            iv_ruku.setImageResource(R.drawable.ic_rukutui_normal);
            iv_chuku.setImageResource(R.drawable.ic_chukutui_normal);
            iv_qichu.setImageResource(R.drawable.ic_qichu_selecet);
            tv_ruku_tui.setTextColor(getResources().getColor(R.color.text_color_nomal));
            tv_chuku.setTextColor(getResources().getColor(R.color.text_color_nomal));
            tv_qichu.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

    }

    private void initZbarView() {
        //设置自定义识别区域，是否仅识别识别区域内区域
        mZBarView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
        // Switches the scan box to the barcode style; with BarcodeType.ALL both barcodes and QR
        // codes are decoded.
        mZBarView.changeToScanBarcodeStyle();
        mZBarView.setType(BarcodeType.ALL, null);
    }

    private void initRv() {
        // Two columns, so the scanned codes fill the grid in pairs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        rv_scan_list.setLayoutManager(gridLayoutManager);
        taiHaoAdapter = new TaiHaoAdapter(R.layout.item_list_taihao_num);
        // Delete buttons inside each item route to onItemChildClick.
        taiHaoAdapter.setOnItemChildClickListener(this);
        rv_scan_list.setAdapter(taiHaoAdapter);
        // Shows "0" at this point, since the adapter starts with no data.
        tv_add_scan_num.setText("已添加" + taiHaoAdapter.getData().size() + "条");
        mZBarView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZBarView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts preview and recognition whenever the screen becomes visible again, because
        // onStop turns the camera off.
        mZBarView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZBarView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        // Releases the camera while the screen is hidden, before the superclass stops the
        // activity.
        mZBarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();
        // Ends the periodic location updates started in location().
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * Gives feedback with a sound and a 200 ms vibration; each call creates its own MediaPlayer,
     * which releases itself when playback completes.
     */
    private void vibrate() {
        final MediaPlayer m_mediaPlayer = MediaPlayer.create(this, R.raw.scan_di);
        m_mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        m_mediaPlayer.start();
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Created while the activity is constructed, so the delayed startSpot calls run on that
     * thread's looper.
     */
    Handler handler = new Handler();

    /**
     * 处理扫描结果
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        // Each branch re-arms recognition after 3000 ms. Results containing "http" are dropped
        // without feedback, results longer than 15 characters are rejected (a 16-character code
        // fails, a 15-character one is added), and the rest go to initData.
        if (result.contains("http")) {
            handler.postDelayed(() -> mZBarView.startSpot(), 3000);
        } else if (result.length() > 15) {
            vibrate();
            showToast("胎号位数不正确");
            handler.postDelayed(() -> mZBarView.startSpot(), 3000);
        } else {
            initData("扫描结果为:", result);
            vibrate();
            handler.postDelayed(() -> mZBarView.startSpot(), 3000);
        }

    }

    /**
     * Shared by scanning and manual entry; the title only prefixes the info toast.
     */
    private void initData(String titile, String result) {
        showInfoToast(titile + result);
        // Inserted at index 0 so that after de-duplication the newest code is on top. Example:
        // list [B, A], scanning A gives [A, B, A], which becomes [A, B].
        taiHaoAdapter.getData().add(0, new TaiHaoBean(result, System.currentTimeMillis()));
        ArrayList<TaiHaoBean> list = removeSameData(taiHaoAdapter.getData());
        // Replaces the adapter's data with the new de-duplicated list, so the count below reflects
        // unique codes only.
        taiHaoAdapter.setNewData(list);
        taiHaoAdapter.notifyDataSetChanged();
        tv_add_scan_num.setText("已添加" + taiHaoAdapter.getData().size() + "条");
    }

    //去重方法
    private static ArrayList<TaiHaoBean> removeSameData(List<TaiHaoBean> data) {
        // Compares codes by their getNum string and keeps the first occurrence of each in order
        // via LinkedHashSet. Every bean is rebuilt with the current time, so earlier scan times
        // are not kept.
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            strings.add(data.get(i).getNum());
        }
        LinkedHashSet<String> set = new LinkedHashSet<String>(strings);
        List<String> renum = new ArrayList<>(set);
        ArrayList<TaiHaoBean> list = new ArrayList<>();
        for (int i = 0; i < renum.size(); i++) {
            list.add(new TaiHaoBean(renum.get(i), System.currentTimeMillis()));
        }
        return list;
    }


    /**
     * 处理环境光亮度改变的结果
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The hint is appended at most once while dark, thanks to the contains check, and is cut
        // off again when light returns.
        String tipText = mZBarView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cutting at indexOf removes the hint and anything after it, restoring the tip
                // text that was there before.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logged; the user sees no message when the camera fails to open.
        Log.e(TAG, "打开相机出错");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the scan box again after returning from another activity, whatever the request or
        // result code.
        mZBarView.showScanRect();
    }



    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Every child click in an item removes that item; the size check stops a remove on an
        // empty list. The count is read afterwards, so it shows the size after removal.
        if (adapter.getData().size() > 0) {
            taiHaoAdapter.remove(position);
            taiHaoAdapter.notifyDataSetChanged();
        }
        tv_add_scan_num.setText("已添加" + adapter.getData().size() + "条");

    }

    @Override
    protected int getLayoutId() {
        // Layout that initView's findViewById calls expect.
        return R.layout.activity_store_scan;
    }

    @Override
    public void onClick(View v) {

    }
}
