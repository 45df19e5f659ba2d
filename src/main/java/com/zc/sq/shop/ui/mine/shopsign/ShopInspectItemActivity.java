/*
 * Shows one shop sign application and lets the user attach acceptance photos and a video to it, or
 * view media that was already submitted. The intent extras "type" and "finishSign" pick the mode:
 * "check" with "0" is editable with a 提交 button, "check" with anything else is read-only, and any
 * other type is editable with the layout's own button label. The detail is fetched first, and in
 * check mode it is followed by the flow history. All hiCallback responses are routed by the shared
 * `condition` field, so it must be set before each such request. Uploads run on background threads
 * in saveFile, and `handler` carries their results back to the UI thread; `operatorPosition` names
 * the image slot a finished upload fills.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.syrabex.common.utils.DialogHelper;
import cn.com.syrabex.common.utils.GlideUtil;
import cn.com.syrabex.common.utils.StatusBarUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.ui.album.SelectDialog;
import com.zc.sq.shop.utils.GlideImageLoader;
import com.zc.sq.shop.utils.SpUtils;
import com.zc.sq.shop.utils.ZCUtils;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles both click and long-click for its own views. Long press deletes media and a tap picks,
 * views or records it.
 */
public class ShopInspectItemActivity extends BaseActivity implements View.OnLongClickListener, View.OnClickListener {

    /**
     * Read from the intent in initData and sent as the application id. The detail request can
     * later replace it in the detail page link with `detailId`.
     */
    private String id;
    /**
     * "check" turns on check mode: the flow history is loaded, and read-only display applies when
     * `finishSign` is not "0". Any other value loads the detail through the second endpoint.
     */
    private String type;
    /**
     * Never null after initView2, because an empty or missing extra becomes "". Only the value "0"
     * counts as unfinished.
     */
    private String finishSign;

    private Toolbar toolbar;
    private TextView toolbar_title;
    /*图片*/
    ImageView imageview_1;
    ImageView imageview_2;
    ImageView imageview_3;
    LinearLayout ll_shenhemingxi;
    MyListview lv_shenhe;
    Button btn_get;
    ImageView imageview_item;

    TextView tv_pic_title;
    TextView tv_video_title;
    /**
     * Values of `condition`. COMMIT also serves as the result code handed back through setResult
     * in the check branches of hiCallback.
     */
    private static final int SHOPDETAIL = 1;
    private static final int COMMIT = 2;
    /**
     * Server URLs of the three acceptance photos. An empty or null value means the slot holds no
     * photo, and the COMMIT branch then skips that key.
     */
    private String ysImages1;
    private String ysImages2;
    private String ysImages3;
    /**
     * Local file of the last recording, kept so that deleting the video can also remove the file.
     * `urlVideo` is the uploaded copy, and COMMIT requires it.
     */
    private String videoPath;
    private String urlVideo;
    /**
     * Written by a background thread, either at upload time or when a server video loads. It is
     * read on the UI thread only after that thread has sent its handler message.
     */
    private Bitmap videoFirstFrame;
    private String filePath;
    /**
     * Slot 1 to 3 that the current pick, upload or delete applies to, and -1 before any is chosen.
     * Handler message 2 reads it when an upload finishes, so it must still name the target slot at
     * that moment.
     */
    private int operatorPosition = -1;

    /**
     * Selects the branch in both getDataFromNet and hiCallback. hiCallback reads it when the
     * response arrives, so it must not change while a request is in flight.
     */
    private int condition;
    private final int CHECKORDERS = 4;
    private final int NOCHECKORDERS = 5;
    /**
     * Set by getData1 so that the flow-history response fills the list instead of being parsed as
     * a detail.
     */
    private final int LOOKCHECKED = 6;
    /**
     * Chosen by the 提交 button in check mode. Its hiCallback branch expects a JSON object with
     * "state" and "message" strings.
     */
    private final int RECOMMIT = 7;

    TextView tvRemarks;
    TextView tvPayAll;
    TextView tvFitPay;
    TextView tvPayDoor;
    TextView tvStoreDetail;
    TextView tvStore;
    TextView tvShop;
    TextView tvType;
    TextView tvNumber;

    public Button mButtonNO1;
    public Button mButtonOK1;

    public EditText mTextViewMsg1;
    View view_bottom;

    TextView tv_workflowComment;
    TextView txt_liuchengtu;
    /*批注内容*/
    private String workflowComment;
    TextView tvDetail;

    /**
     * Application id from the detail response. The detail page prefers it and falls back to `id`
     * while it is still empty.
     */
    private String detailId;
    /**
     * Filled from the detail response. While it is empty, the flow chart shows a toast and
     * getData1 skips the history request.
     */
    private String processInstanceId;
    private final int REQUEST_CODE_SELECT = 100;
    private final int REQUEST_CODE_PREVIEW = 101;

    Button mBtnBack;
    private String searchUrl;
    private String pagedQuery4Common1JSON_url;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.white);//状态栏颜色、
        StatusBarUtil.StatusBarLightMode(this);//状态栏黑字
        initView2();

        initData();
        //imagePicker
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不裁剪
    }

    /**
     * Adjusts the UI to the mode and then starts the detail load. For example, type "check" with
     * finishSign "1" hides the submit button, shows the review area and renames the media titles.
     * type "check" with finishSign "0" relabels the button 提交, which later makes onClick choose
     * RECOMMIT.
     */
    private void initData() {
        // `type` is called as a receiver here, so the caller must pass the "type" extra.
        if (type.equals("check")) {
            if (finishSign.equals("0")) {
                btn_get.setText("提交");
                ll_shenhemingxi.setVisibility(View.VISIBLE);
            } else {
                btn_get.setVisibility(View.GONE);
                ll_shenhemingxi.setVisibility(View.VISIBLE);
                tv_pic_title.setText("门头照片");
                tv_video_title.setText("视频");
            }
        } else {
            ll_shenhemingxi.setVisibility(View.GONE);
        }

        // `id` is read only here, just before the first request that needs it.
        id = getIntent().getStringExtra("id");
        condition = SHOPDETAIL;
        getDataFromNet();
    }

    /**
     * Binds every view, reads the mode extras and registers this activity as the click and
     * long-click listener. Any view added later needs its own case in onClick or onLongClick.
     */
    private void initView2() {
        tvDetail = findViewById(R.id.tv_detail);
        tv_workflowComment = findViewById(R.id.tv_workflowComment);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar);
        initActionBar(toolbar, R.drawable.icon_black_back, false);
        toolbar_title.setText("店招验收详情");
        view_bottom = findViewById(R.id.ll_view_bottom);

        tv_pic_title = (TextView) findViewById(R.id.tv_pic_title);
        tv_video_title = (TextView) findViewById(R.id.tv_video_title);

        ll_shenhemingxi = (LinearLayout) findViewById(R.id.ll_shenhemingxi);
        lv_shenhe = (MyListview) findViewById(R.id.lv_shenhe);
        btn_get = (Button) findViewById(R.id.btn_get);
        imageview_item = (ImageView) findViewById(R.id.imageview_item);
        imageview_1 = (ImageView) findViewById(R.id.imageview_1);
        imageview_2 = (ImageView) findViewById(R.id.imageview_2);
        imageview_3 = (ImageView) findViewById(R.id.imageview_3);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvPayAll = (TextView) findViewById(R.id.tv_pay_all);
        tvFitPay = (TextView) findViewById(R.id.tv_fit_pay);
        tvPayDoor = (TextView) findViewById(R.id.tv_pay_door);
        tvStoreDetail = (TextView) findViewById(R.id.tv_store_detail);
        tvStore = (TextView) findViewById(R.id.tv_store);
        tvShop = (TextView) findViewById(R.id.tv_shop);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        txt_liuchengtu = (TextView) findViewById(R.id.txt_liuchengtu);


        type = getIntent().getStringExtra("type");
        finishSign = getIntent().getStringExtra("finishSign");
        // An empty string makes later `finishSign.equals` calls safe, and the value then counts as
        // finished.
        if (TextUtils.isEmpty(finishSign)) {
            finishSign = "";
        }
        imageview_1.setOnClickListener(this);
        imageview_2.setOnClickListener(this);
        imageview_3.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        imageview_item.setOnClickListener(this);
        btn_get.setOnClickListener(this);
        tv_workflowComment.setOnClickListener(this);
        txt_liuchengtu.setOnClickListener(this);
        imageview_1.setOnLongClickListener(this);
        imageview_2.setOnLongClickListener(this);
        imageview_3.setOnLongClickListener(this);
        imageview_item.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (type.equals("check")) {
            if (!finishSign.equals("0")) {
                return true;
            }
        }
        switch (v.getId()) {
            case R.id.imageview_1:
                // A long press on an empty slot does nothing. On a filled slot it records the slot
                // for the dialog's confirm handler.
                if (!TextUtils.isEmpty(ysImages1)) {
                    operatorPosition = 1;
                    deleteDialog("是否删除该图片？");
                    // Assigned after the dialog is shown. This works because the confirm handler
                    // reads `deleteWhat` only when the user taps, which happens later.
                    deleteWhat = 0;
                }
                break;
            case R.id.imageview_2:
                if (!TextUtils.isEmpty(ysImages2)) {
                    operatorPosition = 2;
                    deleteDialog("是否删除该图片？");
                    deleteWhat = 0;
                }
                break;
            case R.id.imageview_3:
                if (!TextUtils.isEmpty(ysImages3)) {
                    operatorPosition = 3;
                    deleteDialog("是否删除该图片？");
                    deleteWhat = 0;
                }
                break;
            case R.id.imageview_item:
                // Offered even when no video exists. Confirming then only resets fields and the
                // placeholder image.
                deleteDialog("是否删除该视频？");
                deleteWhat = 1;
                break;
        }
        return true;
    }

    @Override
    public void onClick(@Nullable View v) {
        if (ZCUtils.isFastClick()) {
            return;
        }
        final Intent intent;
        switch (v.getId()) {
            case R.id.btn_get:
                // The label set in initData decides the submit mode. 提交 (check mode, unfinished)
                // picks RECOMMIT, and any other label picks COMMIT.
                if (btn_get.getText().toString().equals("提交")) {
                    condition = RECOMMIT;
                    getDataFromNet();
                } else {
                    condition = COMMIT;
                    getDataFromNet();
                }
                break;
            case R.id.imageview_1:
                // The slot is recorded right after the picker or preview opens. The picked image
                // returns later in onActivityResult, so the value is already set when the upload
                // message arrives.
                showPicturePopupWindow(ysImages1);
                operatorPosition = 1;
                break;
            case R.id.imageview_2:
                showPicturePopupWindow(ysImages2);
                operatorPosition = 2;
                break;
            case R.id.imageview_3:
                showPicturePopupWindow(ysImages3);
                operatorPosition = 3;
                break;
            case R.id.imageview_item:
                // In read-only check mode a tap only plays the server video, if there is one, and
                // never opens the recorder.
                if (type.equals("check")) {
                    if (!finishSign.equals("0")) {
                        if (!TextUtils.isEmpty(urlVideo)) {
                            intent = new Intent(ShopInspectItemActivity.this, RecordVideo.class);
                            intent.putExtra("path", urlVideo);
                            startActivity(intent);
                        }
                        return;
                    }
                }
                //首先确保有权限录音
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                }
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    intent = new Intent(ShopInspectItemActivity.this, RecordVideo.class);
                    // The recorder's reply comes back to onActivityResult under request code 1001.
                    intent.putExtra("path", videoPath);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.tv_detail:
                intent = new Intent(ShopInspectItemActivity.this, ShopCheckDetailActivity.class);
                // Before the detail response has arrived, `detailId` is empty and the intent id is
                // used.
                intent.putExtra("id", TextUtils.isEmpty(detailId) ? id : detailId);
                intent.putExtra("type", "look");
                intent.putExtra("title", "店招申请详情");
                intent.putExtra("comId", getMLoginManager().getUser().getCurrentOperatorComId());
                startActivity(intent);
                break;

            case R.id.tv_workflowComment:
                View view = View.inflate(this, R.layout.view_dialog_input, null);
                // Kept in a field so the anonymous dialog listener can read the text when the user
                // confirms.
                et_input = (EditText) view.findViewById(R.id.et_input);
                DialogHelper.getConfirmDialog(ShopInspectItemActivity.this, "请输入批注", view, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String msg = et_input.getText().toString();
                        // Empty input shows a toast and keeps any earlier comment.
                        if (TextUtils.isEmpty(msg)) {
                            showToast("请输入批注");
                        } else {
                            workflowComment = msg;
                        }

                    }
                }).show();
                break;
            case R.id.txt_liuchengtu:
                if (TextUtils.isEmpty(processInstanceId)) {
                    showToast("暂无流程图");
                } else {
                    Intent intent1 = new Intent(this, WebViewActivity.class);
                    intent1.putExtra("processInstanceId", processInstanceId);
                    startActivity(intent1);
                }
                break;
        }

    }

    private EditText et_input;

    private int deleteWhat = -1;

    /**
     * The confirm handler reads `deleteWhat` and `operatorPosition` when the user taps, not when
     * the dialog is built. For example, deleteWhat 0 with operatorPosition 2 clears `ysImages2`
     * and restores the upload icon. Any other deleteWhat removes the local recording and clears
     * both video fields, so COMMIT then asks for a video again.
     */
    public void deleteDialog(String title) {
        com.zc.sq.shop.utils.DialogHelper.getConfirmDialog(ShopInspectItemActivity.this, title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (deleteWhat == 0) {
                    if (operatorPosition == 1) {
                        ysImages1 = "";
                        imageview_1.setImageResource(R.drawable.upload);
                    } else if (operatorPosition == 2) {
                        ysImages2 = "";
                        imageview_2.setImageResource(R.drawable.upload);
                    } else if (operatorPosition == 3) {
                        ysImages3 = "";
                        imageview_3.setImageResource(R.drawable.upload);
                    }
                } else {
                    FileUtils.delete(videoPath);
                    // Both paths are reset so COMMIT and the recorder no longer see the removed
                    // video.
                    urlVideo = "";
                    videoPath = "";
                    imageview_item.setImageResource(R.drawable.upload);
                }
            }
        }).show();
    }

    // 0：上传失败；1：视频上传成功；2：图片上传成功；4：显示网络视频首帧
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    showToast("上传失败");
                    break;
                case 1:
                    dismissProgressDialog();
                    showToast("上传成功");
                    // `videoFirstFrame` was set on the upload thread before saveFile, so the
                    // thumbnail is ready when this message arrives.
                    imageview_item.setImageBitmap(videoFirstFrame);
                    break;
                case 2:
                    dismissProgressDialog();
                    // `obj` holds the server URL of the uploaded image, set in saveFile.
                    String s = (String) msg.obj;
                    if (operatorPosition == 1) {
                        ysImages1 = s;
                        GlideUtil.loadImageViewLoding(mContext, s, imageview_1, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                    } else if (operatorPosition == 2) {
                        ysImages2 = s;
                        GlideUtil.loadImageViewLoding(mContext, s, imageview_2, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                    } else if (operatorPosition == 3) {
                        ysImages3 = s;
                        GlideUtil.loadImageViewLoding(mContext, s, imageview_3, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                    }
                    showToast("上传成功");
                    // Cleared once the upload is finished.
                    filePath = "";
                    break;
                case 4:
                    // Message 4 comes from a thread that loads a network frame and may arrive
                    // late, so the view is checked before use.
                    if (imageview_item != null) {
                        imageview_item.setImageBitmap(videoFirstFrame);
                    }
                    break;
                case 3:
                    break;
            }
        }
    };

    /**
     * SHOPDETAIL picks the detail endpoint by `type`, and the response goes through hiCallback.
     * COMMIT checks that there is at least one photo and then that there is a video, and only
     * after that opens the progress dialog. Because of this order, the early returns leave no
     * dialog open, and a missing photo is reported before a missing video.
     */
    private void getDataFromNet() {
        if (condition == SHOPDETAIL) {
            showProgressDialog("正在加载");

            if (type.equals("check")) {
                getMService().ShopCheckDetail(id, App.getAccessToken(), App.getCompanyId()).enqueue(hiCallback);
            } else {
                getMService().ShopCheckDetail2(id, App.getAccessToken(), App.getCompanyId()).enqueue(hiCallback);
            }

        } else if (condition == COMMIT) {
            Map<String, String> params = new HashMap<>();
            // Uses the intent id directly, not `detailId`.
            params.put("shopSignApplyId", getIntent().getStringExtra("id"));
            if (TextUtils.isEmpty(ysImages1) && TextUtils.isEmpty(ysImages2) && TextUtils.isEmpty(ysImages3)) {
                showToast("请上传图片");
                return;
            }
            if (!TextUtils.isEmpty(ysImages1)) {
                params.put("ysImages1", ysImages1);
            }
            if (!TextUtils.isEmpty(ysImages2)) {
                params.put("ysImages2", ysImages2);
            }
            if (!TextUtils.isEmpty(ysImages3)) {
                params.put("ysImages3", ysImages3);
            }
            if (TextUtils.isEmpty(urlVideo)) {
                showToast("请上传视频");
                return;
            }
            params.put("videoUrl", urlVideo);
            showProgressDialog("正在加载");
            // This request has its own callback instead of hiCallback, so `condition` does not
            // affect how its response is handled.
            getMService().ShopCheckGet(params, App.getAccessToken(), App.getCompanyId()).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String body = response.body();
                    try {
                        // The dialog is closed before parsing so it also closes when the body is
                        // not valid JSON.
                        dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(body);
                        String code = jsonObject.getString("code");
                        // Success is the string code "2000". Other endpoints in this class report
                        // success through a "state" field instead.
                        if (code.equals("2000")) {
                            showToast("生成成功");
                            // Sets a static flag on ShopSignActivity before closing this screen,
                            // for that screen to read.
                            ShopSignActivity.INSPECT_FINISH = true;
                            finish();
                        } else {
                            showToast("生成失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    dismissProgressDialog();
                    String msg = "出现错误，请稍候重试！";
                    if (t instanceof SocketTimeoutException) {
                        msg = "网络连接超时！";
                    } else if (t instanceof ConnectException) {
                        msg = "连接不上服务器，请检查网络链接！";
                    } else if (t instanceof IOException) {
                        msg = "网络出现问题，请稍后重试！";
                    }
                    showToast(msg);
                }
            });

        }
    }

    /**
     * Called only from the SHOPDETAIL branch in check mode, while the detail's progress dialog is
     * still open. `condition` is changed before the request so the response fills the history
     * list. With no process instance, the dialog is closed here, and the LOOKCHECKED branch closes
     * it otherwise.
     */
    private void getData1() {
        condition = LOOKCHECKED;
        if (TextUtils.isEmpty(processInstanceId)) {
            dismissProgressDialog();
            return;
        }

        getMService().pagedQuery4Common1JSON(processInstanceId, App.getAccessToken(), App.getCompanyId()).enqueue(hiCallback);

    }

    /**
     * Shared by the detail, flow-history and check-result requests. Each response is routed by the
     * value of `condition` when it arrives, and onError handles every failure the same way.
     */
    private HICallback hiCallback = new HICallback() {
        @Override
        public void onSuccess(Call<String> call, String json) {
            Log.e("hel", "onSuccess: " + json);
            switch (condition) {
                case SHOPDETAIL:
                    ShopSignInfo shopSignInfo = ParseUtils.parseJson(json,
                            ShopSignInfo.class);
                    // The detail's state is compared as the string "1". A different state shows
                    // the server message and leaves the views unfilled.
                    if (shopSignInfo.getState().equals("1")) {
                        ShopSignInfo.ResultBean bean = shopSignInfo.getResult();
                        tvNumber.setText(bean.getNumber());
                        tvType.setText(bean.getShopSignTypeName());
                        tvShop.setText(bean.getClientName());
                        tvStore.setText(bean.getClientSecondClientName());
                        // The door-header area gets a square-metre unit added, so "12.5" is shown
                        // as "12.5m²".
                        tvStoreDetail.setText(bean.getShopDoorHeaderArea() + "m\u00b2");
                        tvPayDoor.setText(bean.getShopMoney());
                        tvFitPay.setText(bean.getShopdecorationMoney());
                        tvPayAll.setText(bean.getSumMoney());
                        tvRemarks.setText(bean.getShopRemark());

                        processInstanceId = bean.getProcessInstanceId();
                        detailId = bean.getShopSignApplyId();

                        // Read-only check mode takes the media from the server. Empty slots are
                        // hidden instead of showing the upload icon.
                        if (type.equals("check") && !finishSign.equals("0")) {
                            urlVideo = bean.getVideoUrl();
                            ysImages1 = bean.getYsImages1();
                            ysImages2 = bean.getYsImages2();
                            ysImages3 = bean.getYsImages3();
                            if (!TextUtils.isEmpty(ysImages1)) {
                                GlideUtil.loadImageViewLoding(mContext, ysImages1, imageview_1, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                            } else {
                                imageview_1.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(ysImages2)) {
                                GlideUtil.loadImageViewLoding(mContext, ysImages2, imageview_2, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                            } else {
                                imageview_2.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(ysImages3)) {
                                GlideUtil.loadImageViewLoding(mContext, ysImages3, imageview_3, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                            } else {
                                imageview_3.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(urlVideo)) {
                                // Getting a frame from a network video can block, so it runs off
                                // the UI thread, and message 4 then shows it.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        videoFirstFrame = ParseUtils.getVideoFirstFrame_Net(urlVideo);
                                        handler.sendEmptyMessage(4);
                                    }
                                }.start();
                            }
                        }
                        /*流程的流转信息*/
                        if (type.equals("check")) {
                            getData1();//流程信息
                        } else {
                            dismissProgressDialog();
                        }
                    } else {
                        ZCUtils.showMsg(ShopInspectItemActivity.this, shopSignInfo.getMessage());
                    }

                    break;
                case CHECKORDERS:
                    BaseBean baseBean = ParseUtils.parseJson(json, BaseBean.class);
                    // Unlike the detail, BaseBean's state is compared as the number 1.
                    if (baseBean.getState() == 1) {
                        if (!TextUtils.isEmpty(baseBean.getMessage())) {
                            showToast(baseBean.getMessage());
                        }
                        Intent checkIntent = new Intent();
                        // Returns result code COMMIT (2) with an empty intent, so the calling
                        // screen can tell the action succeeded.
                        ShopInspectItemActivity.this.setResult(COMMIT, checkIntent);
                        finish();
                    } else {
                        showToast(baseBean.getMessage());
                    }
                    break;
                case NOCHECKORDERS:
                    BaseBean baseBean1 = ParseUtils.parseJson(json, BaseBean.class);
                    if (baseBean1.getState() == 1) {
                        showToast("驳回成功");
                        Intent mIntent = new Intent();
                        ShopInspectItemActivity.this.setResult(COMMIT, mIntent);
                        finish();
                    } else {
                        showToast(baseBean1.getMessage());
                    }
                    break;
                case LOOKCHECKED:
                    dismissProgressDialog();
                    try {
                        XiaDandetailsLvShenHeBean mShenHeBean = ParseUtils.parseJson(json, XiaDandetailsLvShenHeBean.class);
                        // Comparing with "1" on the left avoids a NullPointerException when the
                        // state field is missing.
                        if ("1".equals(mShenHeBean.getState())) {
                            List<XiaDandetailsLvShenHeBean.DataBean> data = mShenHeBean.getData();

                            OrdersCheckDetailsLvShenHeAdapter myAdapter = new OrdersCheckDetailsLvShenHeAdapter
                                    (ShopInspectItemActivity.this, data);
                            lv_shenhe.setAdapter(myAdapter);
                        } else {
                            showToast(mShenHeBean.getMessage());
                        }
                    } catch (Exception e) {
                        showToast("数据错误,请稍后再试!");
                    }
                    break;
                case RECOMMIT:
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws JSONException when "state" or "message" is missing.
                        // That is caught below, so no toast appears and the screen stays open.
                        String state = jsonObject.getString("state");
                        String msg = jsonObject.getString("message");
                        if (state.equals("1")) {
                            showToast(TextUtils.isEmpty(msg) ? "提交成功" : msg);
                            finish();
                        } else {
                            showToast(TextUtils.isEmpty(msg) ? "提交失败" : msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onError(Call<String> call, int code, String errorMsg) {
            dismissProgressDialog();
            showToast(errorMsg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                List<ImageItem> selectedImages = (List<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (selectedImages != null && selectedImages.size() > 0) {
                    // Only the first selected image is used. The album branch limits the selection
                    // to one.
                    filePath = selectedImages.get(0).path;
                    if (!TextUtils.isEmpty(filePath)) {
                        showProgressDialog("正在上传");
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // The upload runs on a new thread, and its outcome reaches the
                                // views only through handler messages 0 or 2.
                                saveFile(filePath, true);
                            }
                        }.start();
                    } else {
                        ZCUtils.showMsg(this, "图片路径为空");
                    }
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_FIRST_USER) {
                if (data != null) {
                    videoPath = data.getStringExtra("filePath");
                    LogUtils.e("视频路径：" + videoPath);
                    showProgressDialog("正在上传");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // The frame is taken before the upload starts so that message 1 can
                            // show it as soon as the upload succeeds.
                            videoFirstFrame = ParseUtils.getVideoFirstFrame(videoPath);
                            saveFile(videoPath, false);
                        }
                    }.start();

                }
            }
        }
    }

    /**
     * An empty slot opens a choice between camera (index 0) and album (index 1), and both go to
     * the picker under REQUEST_CODE_SELECT. A filled slot opens a full-size preview of its URL
     * instead.
     */
    public void showPicturePopupWindow(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            List<String> staticList = new ArrayList<>();//实例化
            staticList.add("拍照");
            staticList.add("相册");
            showDialog((adapterView, view, i, l) -> {
                Intent intent;
                if (i == 0) {
                    intent = new Intent(mContext, ImageGridActivity.class);
                    // The extra asks ImageGridActivity to open in camera mode, so there is no grid
                    // to pick from first.
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                } else if (i == 1) {
                    // These settings change the shared ImagePicker instance, so they stay in
                    // effect for later picks as well.
                    ImagePicker.getInstance().setSelectLimit(1);
                    ImagePicker.getInstance().setImageLoader(new GlideImageLoader());   //设置图片加载器
                    ImagePicker.getInstance().setCrop(false);
                    intent = new Intent(mContext, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
            }, staticList);
        } else {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("IMAGEPATH", imagePath);
            intent.putExtra("TAG", 4);
            startActivity(intent);
        }
    }

    /**
     * Shows the option list with the transparent frame style and returns it so the caller could
     * dismiss it.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        dialog.show();
        return dialog;
    }

    /**
     * Uploads a photo (`isPic` true) or a video, reading the JSON reply's numeric "state". State 1
     * sends the image URL to the handler as message 2, or stores the video URL in `urlVideo` and
     * sends message 1. State 0 and any exception send message 0, which closes the progress dialog
     * and reports failure.
     */
    private void saveFile(String filePath, boolean isPic) {
        File file = new File(filePath);
        Map<String, String> params = new HashMap<>();
        // The access token is added as a query parameter of the upload address, and no other form
        // fields are sent.
        String url = "http://upload.shop.example:2605//PhoneShopSignCheckAction.do?method=saveFile&tokenId=" + App.getAccessToken();
        FileUploader.upload(url, file, params, new FileUploader.FileUploadListener() {
            @Override
            public void onFinish(int code, String result, Map<String, List<String>> headers) {
                LogUtils.e("上传文件: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("state");
                    if (state == 1) {
                        if (isPic) {
                            String url = jsonObject.getString("url");

                            Message message = new Message();
                            message.what = 2;
                            message.obj = url;
                            handler.sendMessage(message);
                        } else {
                            // Written from the upload callback before the message is sent, so the
                            // field is set by the time the handler shows the success toast.
                            urlVideo = jsonObject.getString("url");
                            handler.sendEmptyMessage(1);
                        }
                    } else if (state == 0) {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onProgress(long currentBytes, double networkSpeed) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued upload and frame messages so they are not handled after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopinspect_item;
    }

}
