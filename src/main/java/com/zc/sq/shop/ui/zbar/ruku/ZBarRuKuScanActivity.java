/*
 * Collects barcodes from a ZBar camera view or from a manual input dialog into a newest-first list
 * without duplicates, then submits them in one comma-joined request together with the latest Baidu
 * location fix. The list lives in the adapter. It is written to SpUtils storage when items are
 * added or removed, after a successful submission and in onPause, so it survives restarts. On
 * start, the restored list is checked: if its first entry was not stamped today, spotting stops
 * and canInput blocks manual entry. A submission, the clear button or deleting the last item
 * empties the list, sets canInput true and restarts the camera.
 */
package com.zc.sq.shop.ui.zbar.ruku;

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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.com.syrabex.common.utils.DialogHelper;
import cn.com.syrabex.common.utils.StatusBarUtil;
import cn.com.syrabex.common.utils.time.DateUtils;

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
import com.zc.sq.shop.utils.SpUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

/**
 * Receives decode and camera callbacks from the ZBar view through QRCodeView.Delegate, and
 * delete-button taps on list items through OnItemChildClickListener.
 */
public class ZBarRuKuScanActivity extends BaseActivity implements QRCodeView.Delegate, BaseQuickAdapter.OnItemChildClickListener {

    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private static final String TAG = ZBarRuKuScanActivity.class.getSimpleName();
    private ZBarView mZBarView;
    private RecyclerView rv_scan_list;
    private TextView tv_add_scan_num, tv_edit_scan, tv_btn_ruku, tv_record;
    private TaiHaoAdapter taiHaoAdapter;
    private AppCompatTextView toolbar_title;
    private ImageView iv_back_btn;
    private EditText et_input;
    /**
     * Set false only when a restored list's first entry is from an earlier day. It gates the
     * manual input dialog, not camera decoding, and becomes true again whenever the list is
     * emptied.
     */
    private boolean canInput = true;//true:可以输入 false:暂不能输入
    private LocationClient mLocationClient;
    /**
     * Stay "0" until the first location fix arrives, and are sent as strings with each submission.
     */
    private String pointLng = "0";
    private String pointLat = "0";
    /**
     * Created while the activity is constructed on the main thread, so the delayed startSpot calls
     * posted to it run on the UI thread.
     */
    private Handler handler=new Handler();
    private TextView tv_inputbar;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        mZBarView = findViewById(R.id.zbarview);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_record = findViewById(R.id.tv_record);
        tv_add_scan_num = findViewById(R.id.tv_add_scan_num);
        tv_edit_scan = findViewById(R.id.tv_edit_scan);
        rv_scan_list = findViewById(R.id.scan_list);
        tv_btn_ruku = findViewById(R.id.tv_btn_ruku);
        iv_back_btn = findViewById(R.id.iv_back_btn);
        tv_inputbar = findViewById(R.id.tv_inputbar);

        toolbar_title.setText("入库扫描");
        tv_record.setText("入库记录");
        mZBarView.setDelegate(this);
        initZbarView();
        initRv();
        initlistener();
        location();
    }
    //获取当前位置经纬度
    private void location() {
        // Each fix overwrites pointLng and pointLat, and fixes are requested every 2000 ms once
        // start() runs; the client is stopped in onDestroy.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    String latitude = "" + location.getLatitude();
                    // Converting a double to a string switches to scientific notation below 10^-3,
                    // for example 1.0E-4, so a latitude that close to zero is skipped and the
                    // previous coordinates are kept; the longitude is not checked.
                    if (latitude.contains("E")) {
                        return;
                    }
                    String longitude = "" + location.getLongitude();
                    pointLng = longitude;
                    pointLat = latitude;
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式：高精度

        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型：百度经纬度坐标

        option.setIsNeedAddress(true);
        //需要地址信息

        option.setIsNeedLocationDescribe(true);
        //需要地址描述

        option.setScanSpan(2000);
        //定位请求的间隔，单位ms

        option.setOpenGps(true);
        //使用gps

        option.setLocationNotify(true);
        //GPS有效时按照1S/1次频率输出GPS结果

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);
        //过滤GPS仿真结果

        mLocationClient.setLocOption(option);
        mLocationClient.start();
        //发起定位请求
    }

    private void initlistener() {
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ZBarRuKuScanActivity.this, RukuListActivity.class));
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
                // Clears only the in-memory list; storage catches up at the next list change or in
                // onPause.
                taiHaoAdapter.getData().clear();
                taiHaoAdapter.notifyDataSetChanged();
                tv_add_scan_num.setText("已添加0条");
                //列表已清空 重新继续扫描和输入
                canInput = true;
                mZBarView.startCamera();
                mZBarView.startSpotAndShowRect();
            }
        });
        tv_btn_ruku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taiHaoAdapter.getData().size() == 0) {
                    showToast("您还没有扫描商品");
                } else {
                    // Stays disabled until one of the callbacks runs, so a second tap cannot send
                    // the same batch while the request is in flight.
                    tv_btn_ruku.setEnabled(false);
                    showProgressDialog("入库中...");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < taiHaoAdapter.getData().size(); i++) {
                        stringBuffer.append(taiHaoAdapter.getData().get(i).getNum() + ",");
                    }
                    // Drops the trailing comma: items A and B build "A,B," and become "A,B". The
                    // size check above guarantees there is a comma to trim.
                    String substring = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
                    // Sends the joined numbers, the latest coordinates, and the account token and
                    // company id; one of the two callbacks below runs when the request completes.
                    getMService().ZxingRuKu(substring, pointLng, pointLat, App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
                        @Override
                        public void onSuccess(Call<String> call, String response) {
                            dismissProgressDialog();
                            tv_btn_ruku.setEnabled(true);
                            showToast("入库成功");
                            canInput = true;
                    //清空扫描数据
                    taiHaoAdapter.getData().clear();
                            taiHaoAdapter.notifyDataSetChanged();
                    //清空本地存储
                    SpUtils.getInstance(ZBarRuKuScanActivity.this).putListString(taiHaoAdapter.getData());
                    mZBarView.startCamera();
                    mZBarView.startSpotAndShowRect();

                        }

                        @Override
                        public void onError(Call<String> call, int code, String msg) {
                            dismissProgressDialog();
                            tv_btn_ruku.setEnabled(true);
                            showToast(msg);
                        }
                    });

                }

            }
        });

        tv_inputbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canInput) {
                    showToast("之前扫描的胎号还没有入库，暂不能进行输入");

                } else {
                    // A fresh layout is inflated for every dialog and et_input is reassigned, so
                    // the confirm handler reads the field of the dialog just shown.
                    View view1 = View.inflate(ZBarRuKuScanActivity.this, R.layout.view_dialog_input, null);
                    et_input = view1.findViewById(R.id.et_input);
                    DialogHelper.getConfirmDialog(ZBarRuKuScanActivity.this, "输入条码或胎号", view1, "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String s = et_input.getText().toString();
                            // Empty input only shows a toast; nothing is added and the dialog's
                            // result is dropped.
                            if (TextUtils.isEmpty(s)) {
                                showToast("请输入条码或胎号");
                            } else {
                                initData("输入结果为:", s);
                            }
                        }
                    }).show();
                }

            }
        });
        //添加本地数据
        SpUtils.getInstance(this).putListString(taiHaoAdapter.getData());
        mZBarView.startCamera();
        mZBarView.startSpotAndShowRect();
    }

    private void initZbarView() {
        // Decodes only inside the scan box and accepts every barcode type; which results count is
        // decided in onScanQRCodeSuccess.
        mZBarView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
        mZBarView.changeToScanBarcodeStyle();
        mZBarView.setType(BarcodeType.ALL, null);
    }

    private void initRv() {
        // Shows the scanned numbers two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        rv_scan_list.setLayoutManager(gridLayoutManager);
        taiHaoAdapter = new TaiHaoAdapter(R.layout.item_list_taihao_num);
        taiHaoAdapter.setOnItemChildClickListener(this);//添加按钮点击事件
        rv_scan_list.setAdapter(taiHaoAdapter);
        // Restores the saved list. Its first entry is the newest, so its timestamp decides whether
        // scanning may continue today.
        List<TaiHaoBean> list = SpUtils.getInstance(this).getListString();
        if (list != null && list.size() != 0) {
            taiHaoAdapter.setNewData(list);
            tv_add_scan_num.setText("已添加" + taiHaoAdapter.getData().size() + "条");
            if (DateUtils.isToday(list.get(0).getCurrenttime())) {
                //继续扫码
                mZBarView.startCamera();
                mZBarView.startSpotAndShowRect();
            } else {
                //关闭相机 不能扫码
                mZBarView.stopSpot();
                canInput = false;
                showToast("之前扫描的胎号还没有入库，暂不能进行扫描");
            }

        } else {
            mZBarView.startCamera();
            mZBarView.startSpotAndShowRect();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Repeats the restore-time check each time the activity becomes visible again, because
        // onStop stops the camera.
        List<TaiHaoBean> list = SpUtils.getInstance(this).getListString();
        if (list != null && list.size() != 0) {
            if (DateUtils.isToday(list.get(0).getCurrenttime())) {
                //继续扫码
                mZBarView.startCamera();
                mZBarView.startSpotAndShowRect();
            } else {
                //关闭相机 不能扫码
                mZBarView.stopSpot();
                canInput = false;
                showToast("之前扫描的胎号还没有入库，暂不能进行扫描");
            }

        } else {
            mZBarView.startCamera();
            mZBarView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStop() {
        // Releases the camera while the screen is hidden; onStart reopens it.
        mZBarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();
        // Stops the periodic location requests started in location().
        mLocationClient.stop();
        super.onDestroy();
    }

    private void vibrate() {
        // Plays the scan sound and vibrates for 200 ms; the player releases itself when playback
        // completes.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.scan_di);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        // Results containing "http" are ignored apart from resuming spotting. Results longer than
        // 15 characters are rejected with sound and a toast. Anything else is added to the list.
        if (result.contains("http")) {
            // Every branch resumes spotting 3000 ms later, leaving a pause before the next code is
            // read.
            handler.postDelayed(()->{mZBarView.startSpot();},3000);
        } else {
            if (result.length()>15){
                vibrate();
                showToast("胎号位数不正确");
                handler.postDelayed(()->{mZBarView.startSpot();},3000);
            }else {
                initData("扫描结果为:", result);
                vibrate();

                handler.postDelayed(()->{mZBarView.startSpot();},3000);
            }
        }
    }

    private void initData(String type, String s) {
        showInfoToast(type + s);
        // The new entry goes to the front, then removeSameData keeps the first occurrence of each
        // number. Rescanning an existing number therefore moves it to the front without raising
        // the count: [B, A] plus A gives [A, B, A], then [A, B].
        taiHaoAdapter.getData().add(0, new TaiHaoBean(s, System.currentTimeMillis()));
        ArrayList<TaiHaoBean> list = removeSameData(taiHaoAdapter.getData());
        // Storage is updated before the adapter, so the saved copy already includes the new entry.
        SpUtils.getInstance(this).putListString(list);
        taiHaoAdapter.setNewData(list);
        taiHaoAdapter.notifyDataSetChanged();
        tv_add_scan_num.setText("已添加" + taiHaoAdapter.getData().size() + "条");
    }

    /**
     * 数据去重
     */
    private static ArrayList<TaiHaoBean> removeSameData(List<TaiHaoBean> data) {
        List<String> stringArrayList = new ArrayList<>();
        for (int i=0;i< data.size();i++){
            stringArrayList.add(data.get(i).getNum());
        }
        // LinkedHashSet drops repeats while keeping first-seen order, which is what keeps the
        // newest entry at index 0.
        LinkedHashSet<String> listmod = new LinkedHashSet<>(stringArrayList);//去重上边的list
        List<String> listTemp = new ArrayList<>(listmod);//复制listmod到listTemp
        ArrayList<TaiHaoBean> arrayList=new ArrayList<>();
        for (int i=0;i<listTemp.size();i++){
            // Every bean is rebuilt with the current time. All timestamps, including the first
            // entry's that the start-of-day check reads, become the time of the latest addition.
            arrayList.add(new TaiHaoBean(listTemp.get(i),System.currentTimeMillis()));
        }

        return arrayList;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves whatever the adapter holds, including a list emptied by the clear button, so the
        // stored copy matches the screen when leaving it.
        SpUtils.getInstance(this).putListString(taiHaoAdapter.getData());
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Appends the dark-scene hint once while the camera reports darkness and cuts it off again
        // when light returns: tip "T" becomes "T" plus the hint, then "T" again.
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
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the scan box again whatever the request or result code.
        mZBarView.showScanRect();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ruku_scan;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 列表删除按钮点击事件的回调方法
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Removes the tapped item only when the list is non-empty, then persists the result. If
        // that left the list empty, input is re-enabled and the camera restarted, as after a
        // submission.
        if (adapter.getData().size()>0){
            taiHaoAdapter.remove(position);
            taiHaoAdapter.notifyDataSetChanged();
        }
        SpUtils.getInstance(this).putListString(taiHaoAdapter.getData());
        if (adapter.getData().size()==0){
            //清空本地存储 重新继续扫描
            canInput = true;
            mZBarView.startCamera();
            mZBarView.startSpotAndShowRect();
        }
        tv_add_scan_num.setText("已添加" + adapter.getData().size() + "条");
    }
}
