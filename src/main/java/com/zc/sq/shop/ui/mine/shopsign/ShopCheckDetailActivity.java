/*
 * Shows the read-only details of one shop-sign record, fetched by the id in the launching Intent,
 * across seven collapsible sections. Loading is a chain of callbacks. The detail request fills the
 * text fields and then asks for the scheme list. A successful scheme list starts three image-group
 * requests in turn, and the last of those starts the approval-history request, so each step runs
 * only after the one before it returned state "1". Values learned early (the record id, the sign
 * type id and the process instance id) are kept in fields and read by later steps and by click
 * handlers. A single progress dialog covers the chain and is closed by the last step or by any
 * onError, and tapping an image opens it full screen from the address stored when it was loaded.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.com.syrabex.common.utils.GlideUtil;
import cn.com.syrabex.common.utils.StatusBarUtil;

import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.utils.SpUtils;
import com.zc.sq.shop.utils.ZCUtils;
import com.zc.sq.shop.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

/**
 店招详情
 */
public class ShopCheckDetailActivity extends BaseActivity implements View.OnClickListener {
    public int condition = 0;
    private final int SHOPLIST = 1;
    private final int SEARCH = 2;
    private final int GETDETAIL = 3;
    private final int CHECKORDERS = 4;
    private final int NOCHECKORDERS = 5;
    private final int LOOKCHECKED = 6;
    private final int GETIMG1 = 17;
    private final int GETIMG1_1 = 273;
    private final int GETIMG2 = 18;
    private TextView mTvShopSignTypeName;//去向
    /**
     * Starts as the launching Intent's extra and is replaced by the value in the detail response
     * before the scheme list is requested, so the scheme list follows the loaded record.
     */
    private String shopSignTypeId;
    private String tagName;
    private LinearLayout mLlReserveQueryInput;
    private TextView mTvTagIds;//客户信息的标签
    private String type;
    private TextView mTvLinkNamePhone;
    private ImageView mIvImage1;
    private ImageView mIvImage2;
    private ImageView mIvImage3;
    private ImageView mIvImage4;
    private ImageView mIvImage5;
    private ImageView mIvImage6;
    private ImageView mIvImage7;
    /**
     * The iv_detail1 to iv_detail7 headers are clickable LinearLayouts. Each one shows or hides
     * the body declared after it and flips the arrow in the matching mIvImage view.
     */
    private LinearLayout mIvDetail1;
    private LinearLayout mLlClientSecondClient;
    private LinearLayout mIvDetail2;
    private LinearLayout mLlTakeInfo;
    /**
     * Adapter for the production-picture grid. Its item positions index into makePics, so the
     * adapter and makePics must hold the same entries in the same order.
     */
    private ShopMakePicAdapter shopMakePicAdapter;
    private LinearLayout mIvDetail3;
    private LinearLayout mLlShopSignType;
    private LinearLayout mIvDetail4;
    private LinearLayout mLlShopProject;
    private LinearLayout mIvDetail5;
    private LinearLayout mLlShopRemark;
    private LinearLayout mIvDetail6;
    private LinearLayout mLlShopPhoto;
    private LinearLayout mIvDetail7;
    private LinearLayout mLlShopmakepic;
    /**
     * Cached by initData and read again by getData and getShopSettingList for the id and comId
     * extras, so initData has to run before any request is sent.
     */
    private Intent intent;
    /**
     * Record id, first taken from the Intent extra and then overwritten with the id in the detail
     * response. The three image requests query by this value.
     */
    private String mId;
    private TextView mTvClientName;
    private TextView mTvClientArea;
    private TextView mTvClientSecondClientName;
    private TextView mTvLinkAddress;
    private TextView mTvLinkName;
    private AdressBean.AdressEntity bean;
    private TextView mTvShopTypeName;
    private TextView mTvSignSum;
    private TextView tv_check_date;
    private TextView tv_has_order;

    private TextView mTvProvinceName;
    private TextView mTvTakeAddress;
    private TextView mTvTakeName;
    private TextView mTvTakePhone;
    private TextView mTvMoth1;
    private TextView mTvMothSellNum1;
    private TextView mTvMoth2;
    private TextView mTvMothSellNum2;
    private TextView mTvMoth3;
    private TextView mTvMothSellNum3;
    private TextView mTvShopSign;
    private TextView mTvShopEndYear;
    private ImageView mIvShopLeaseContrectImagesId1;
    /**
     * Addresses of up to two images from image group 1, set by getImg1. onClick opens a preview
     * only when the matching address is non-empty.
     */
    private String shopLeasePath1;
    private ImageView mIvShopLeaseContrectImagesId2;
    private String shopLeasePath2;
    private String shopLeasePath3;
    private TextView mTvSignWay;
    /**
     * Addresses of up to two images from image group 2, set by getImg1_1 and read by the sign-way
     * image taps.
     */
    private String shopWayPath1;
    private ImageView iv_shopSignWayImagesId1;
    private String shopWayPath2;
    private ImageView iv_shopSignWayImagesId2;

    private TextView mTvShopUpDown;
    private TextView mTvShopComName;
    private TextView mTvShopComPhone;
    private LinearLayout ll_sign_way_pic;
    private LinearLayout ll_sign_pic;
    private TextView mTvShopRemark;
    private TextView mTvOtherRemark;
    /**
     * Eleven sign-image slots, each with an ImageView, the server image id and the image address.
     * getImg2 fills them, and a slot counts as free while its id is empty.
     */
    private ImageView mIvShopSignImagesId1;
    private String shopSignImagesId1;
    private String shopSignImagesPath1;
    private ImageView mIvShopSignImagesId2;
    private String shopSignImagesId2;
    private String shopSignImagesPath2;
    private ImageView mIvShopSignImagesId3;
    private String shopSignImagesId3;
    private String shopSignImagesPath3;
    private ImageView mIvShopSignImagesId4;
    private String shopSignImagesId4;
    private String shopSignImagesPath4;
    private ImageView mIvShopSignImagesId5;
    private String shopSignImagesId5;
    private String shopSignImagesPath5;
    private ImageView mIvShopSignImagesId6;
    private String shopSignImagesId6;
    private String shopSignImagesPath6;
    private ImageView mIvShopSignImagesId7;
    private String shopSignImagesId7;
    private String shopSignImagesPath7;
    private ImageView mIvShopSignImagesId8;
    private String shopSignImagesId8;
    private String shopSignImagesPath8;
    private ImageView mIvShopSignImagesId9;
    private String shopSignImagesId9;
    private String shopSignImagesPath9;
    private ImageView mIvShopSignImagesId10;
    private String shopSignImagesId10;
    private String shopSignImagesPath10;
    private ImageView mIvShopSignImagesId11;
    private String shopSignImagesId11;
    private String shopSignImagesPath11;
    /**
     * Parsed detail response, kept after getData so getShopSettingList can build its rows from the
     * same record's sizes and amounts.
     */
    private ShopSignInfo shopSignInfo;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView txt_liuchengtu;
    /**
     * Comes from the detail response. While it is empty, the flow-chart button only shows a toast
     * and getData1 ends the chain without sending a request.
     */
    private String processInstanceId;
    private MyListview lv_shenhe;
    private LinearLayout ll_shenhemingxi;
    private String shoOutPostMoney = "";
    private String shoOutPostNum = "";
    private String shopUpMoney = "";
    private String shopUpNum = "";
    private double totalShopDoorMoney;
    private String shopDoorHeaderMoney = "";
    /**
     * Key of the image slot tapped last. It is set by onClick whether or not a preview was opened.
     */
    private String shopImageLocation = "";
    private MyGridview myGridView;
    /**
     * Addresses split from the record's comma-separated makeImages field. getData appends to this
     * list without clearing it first.
     */
    private List<String> makePics = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopcheck_info;
    }
    private SpUtils spUtils;

    /**
     * Setup runs in a fixed order: views and listeners first, then initData to cache the Intent,
     * then the extra read and the first request. The order matters because getData and its
     * callbacks use both the views and the cached Intent.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(ShopCheckDetailActivity.this,R.color.white);
        StatusBarUtil.StatusBarLightMode(ShopCheckDetailActivity.this);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The title is set in code rather than read from the Intent.
        toolbar_title.setText("店招详情");
        initActionBar(toolbar,R.drawable.icon_black_back,false);

        initView();
        initData();

        // Only a first value; the getData success path overwrites it before the scheme list needs
        // it.
        shopSignTypeId = intent.getStringExtra("shopSignTypeId");

        getData();
    }



    /**
     * Caches the launching Intent and reads the record id and type extras from it, then creates an
     * empty address entity.
     */
    private void initData() {
        intent = getIntent();
        mId = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        TextUtils.isEmpty(intent.getStringExtra("title"));
        //初始化
        bean = new AdressBean.AdressEntity();
    }
    @Override
    public void onClick(View v) {

        // Each header case toggles one section between VISIBLE and GONE, showing more_menu_up when
        // the section opens and more_menu_down when it closes. Each image case records its key and
        // opens a preview only when something was loaded for that view.
        switch (v.getId()) {
            case R.id.iv_detail1:
                // Any state other than VISIBLE, including INVISIBLE, counts as closed, so the
                // first tap on a section hidden by the layout opens it.
                if (mLlClientSecondClient.getVisibility() == View.VISIBLE) {
                    mLlClientSecondClient.setVisibility(View.GONE);
                    mIvImage1.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_down));
                } else {
                    mLlClientSecondClient.setVisibility(View.VISIBLE);
                    mIvImage1.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_up));
                }
                break;
            case R.id.iv_detail2:
                if (mLlTakeInfo.getVisibility() == View.VISIBLE) {
                    mLlTakeInfo.setVisibility(View.GONE);
                    mIvImage2.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_down));
                } else {
                    mLlTakeInfo.setVisibility(View.VISIBLE);
                    mIvImage2.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_up));
                }
                break;
            case R.id.iv_detail3:
                if (mLlShopSignType.getVisibility() == View.VISIBLE) {
                    mLlShopSignType.setVisibility(View.GONE);
                    mIvImage3.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_down));
                } else {
                    mLlShopSignType.setVisibility(View.VISIBLE);
                    mIvImage3.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_up));
                }
                break;
            case R.id.iv_detail4:
                if (mLlShopProject.getVisibility() == View.VISIBLE) {
                    mLlShopProject.setVisibility(View.GONE);
                    mIvImage4.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_down));
                } else {
                    mLlShopProject.setVisibility(View.VISIBLE);
                    mIvImage4.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_up));
                }
                break;
            case R.id.iv_detail5:
                if (mLlShopRemark.getVisibility() == View.VISIBLE) {
                    mLlShopRemark.setVisibility(View.GONE);
                    mIvImage5.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_down));
                } else {
                    mLlShopRemark.setVisibility(View.VISIBLE);
                    mIvImage5.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_up));
                }
                break;
            case R.id.iv_detail6:
                if (mLlShopPhoto.getVisibility() == View.VISIBLE) {
                    mLlShopPhoto.setVisibility(View.GONE);
                    mIvImage6.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_down));
                } else {
                    mLlShopPhoto.setVisibility(View.VISIBLE);
                    mIvImage6.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_up));
                }
                break;
            case R.id.iv_detail7:
                if (mLlShopmakepic.getVisibility() == View.VISIBLE) {
                    mLlShopmakepic.setVisibility(View.GONE);
                    mIvImage7.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_down));
                } else {
                    mLlShopmakepic.setVisibility(View.VISIBLE);
                    mIvImage7.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.more_menu_up));
                }
                break;
            // A contract image opens a preview only once getImg1 has stored its address. Before
            // that, or when the server returned fewer images, the tap only changes
            // shopImageLocation.
            case R.id.iv_shopLeaseContrectImagesId1:

                if (!TextUtils.isEmpty(shopLeasePath1))
                    cheakPhoto(shopLeasePath1);
                shopImageLocation = "shopLeaseContrectImagesId1";
                break;
            case R.id.iv_shopLeaseContrectImagesId2:

                if (!TextUtils.isEmpty(shopLeasePath2))
                    cheakPhoto(shopLeasePath2);
                shopImageLocation = "shopLeaseContrectImagesId2";


                break;
            // Sign-way images are previewed from the addresses stored by getImg1_1.
            case R.id.iv_shopSignWayImagesId1:
                if (!TextUtils.isEmpty(shopWayPath1))
                    cheakPhoto(shopWayPath1);
                shopImageLocation = "shopLeaseContrectImagesId1";

                break;
            case R.id.iv_shopSignWayImagesId2:
                if (!TextUtils.isEmpty(shopWayPath2))
                    cheakPhoto(shopWayPath2);
                shopImageLocation = "shopLeaseContrectImagesId2";

                break;
            // Sign slots test the stored image id but preview the stored address. getImg2 sets
            // both in the same step, so a slot with an id also has its address.
            case R.id.iv_shopSignImagesId1:
                if (!TextUtils.isEmpty(shopSignImagesId1))
                    cheakPhoto(shopSignImagesPath1);
                shopImageLocation = "shopSignImagesId1";
                break;
            case R.id.iv_shopSignImagesId2:
                if (!TextUtils.isEmpty(shopSignImagesId2))
                    cheakPhoto(shopSignImagesPath2);
                shopImageLocation = "shopSignImagesId2";
                break;
            case R.id.iv_shopSignImagesId3:
                if (!TextUtils.isEmpty(shopSignImagesId3))
                    cheakPhoto(shopSignImagesPath3);
                shopImageLocation = "shopSignImagesId3";
                break;
            case R.id.iv_shopSignImagesId4:
                if (!TextUtils.isEmpty(shopSignImagesId4))
                    cheakPhoto(shopSignImagesPath4);
                shopImageLocation = "shopSignImagesId4";
                break;
            case R.id.iv_shopSignImagesId5:
                if (!TextUtils.isEmpty(shopSignImagesId5))
                    cheakPhoto(shopSignImagesPath5);
                shopImageLocation = "shopSignImagesId5";
                break;
            case R.id.iv_shopSignImagesId6:
                if (!TextUtils.isEmpty(shopSignImagesId6))
                    cheakPhoto(shopSignImagesPath6);
                shopImageLocation = "shopSignImagesId6";
                break;
            case R.id.iv_shopSignImagesId7:
                if (!TextUtils.isEmpty(shopSignImagesId7))
                    cheakPhoto(shopSignImagesPath7);
                shopImageLocation = "shopSignImagesId7";
                break;
            case R.id.iv_shopSignImagesId8:
                if (!TextUtils.isEmpty(shopSignImagesId8))
                    cheakPhoto(shopSignImagesPath8);
                shopImageLocation = "shopSignImagesId8";
                break;
            case R.id.iv_shopSignImagesId9:
                if (!TextUtils.isEmpty(shopSignImagesId9))
                    cheakPhoto(shopSignImagesPath9);
                shopImageLocation = "shopSignImagesId9";
                break;
            case R.id.iv_shopSignImagesId10:
                if (!TextUtils.isEmpty(shopSignImagesId10))
                    cheakPhoto(shopSignImagesPath10);
                shopImageLocation = "shopSignImagesId10";
                break;
            case R.id.iv_shopSignImagesId11:
                if (!TextUtils.isEmpty(shopSignImagesId11))
                    cheakPhoto(shopSignImagesPath11);
                shopImageLocation = "shopSignImagesId11";
                break;


        }

    }

    /**
     * Opens PhotoActivity for one image, passing the address as IMAGEPATH and a TAG chosen by
     * whether the path contains "storage". For example, /storage/emulated/0/a.jpg gets 1, and a
     * remote address without that substring gets 5.
     */
    private void cheakPhoto(String path) {
        Intent intent = new Intent(this, PhotoActivity.class);
        if (path.contains("storage")) {
            intent.putExtra("TAG", 1);
        } else {
            intent.putExtra("TAG", 5);
        }
        intent.putExtra("IMAGEPATH", path);
        // The grid adapter's click handler calls this without its own empty check, so grid entries
        // are expected to be non-empty addresses.
        startActivity(intent);
    }

    /**
     * Looks up every view of the layout and registers click handlers. It must run before getData,
     * because the response callbacks write into these fields.
     */
    private void initView() {
        mTvShopSignTypeName = (TextView) findViewById(R.id.tv_shopSignTypeName);
        mLlReserveQueryInput = (LinearLayout) findViewById(R.id.ll_reserve_query_input);
        mIvDetail1 = (LinearLayout) findViewById(R.id.iv_detail1);
        mIvDetail1.setOnClickListener(this);
        mLlClientSecondClient = (LinearLayout) findViewById(R.id.ll_clientSecondClient);
        mIvDetail2 = (LinearLayout) findViewById(R.id.iv_detail2);
        mIvDetail2.setOnClickListener(this);
        mLlTakeInfo = (LinearLayout) findViewById(R.id.ll_takeInfo);
        mIvDetail3 = (LinearLayout) findViewById(R.id.iv_detail3);
        mIvDetail3.setOnClickListener(this);
        mLlShopSignType = (LinearLayout) findViewById(R.id.ll_shopSignType);
        mIvDetail4 = (LinearLayout) findViewById(R.id.iv_detail4);
        mIvDetail4.setOnClickListener(this);
        mLlShopProject = (LinearLayout) findViewById(R.id.ll_shopProject);
        mIvDetail5 = (LinearLayout) findViewById(R.id.iv_detail5);
        mIvDetail5.setOnClickListener(this);
        mLlShopRemark = (LinearLayout) findViewById(R.id.ll_shopRemark);
        mIvDetail6 = (LinearLayout) findViewById(R.id.iv_detail6);
        mIvDetail6.setOnClickListener(this);
        mLlShopPhoto = (LinearLayout) findViewById(R.id.ll_shopPhoto);
        mIvDetail7 = (LinearLayout) findViewById(R.id.iv_detail7);
        mIvDetail7.setOnClickListener(this);
        mLlShopmakepic = (LinearLayout) findViewById(R.id.ll_shopmakepic);
        // The production-picture grid is a MyGridview found under the id mRecyclerView.
        myGridView = (MyGridview) findViewById(R.id.mRecyclerView);
        shopMakePicAdapter = new ShopMakePicAdapter(this);
        // The adapter is attached while it is still empty; getData adds the pictures once the
        // detail arrives.
        myGridView.setAdapter(shopMakePicAdapter);
        shopMakePicAdapter.setOnItemClickListener(new ShopMakePicAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Relies on the adapter holding exactly the entries of makePics, since getData
                // passes that same list to addDataList.
                cheakPhoto(makePics.get(pos));
            }
        });

        txt_liuchengtu = (TextView) findViewById(R.id.txt_liuchengtu);
        // This registration is replaced by the anonymous listener set further down, because a view
        // keeps only its last click listener. The activity's onClick therefore never receives taps
        // on this button.
        txt_liuchengtu.setOnClickListener(this);
        lv_shenhe =(MyListview) findViewById(R.id.lv_shenhe);
        ll_shenhemingxi = (LinearLayout) findViewById(R.id.ll_shenhemingxi);

        mTvTagIds = (TextView) findViewById(R.id.tv_TagIds);
        mTvClientName = (TextView) findViewById(R.id.tv_ClientName);
        mTvClientArea = (TextView) findViewById(R.id.tv_ClientArea);
        mTvClientSecondClientName = (TextView) findViewById(R.id.tv_ClientSecondClientName);
        mTvLinkAddress = (TextView) findViewById(R.id.tv_linkAddress);
        mTvLinkName = (TextView) findViewById(R.id.tv_LinkName);
        mTvLinkNamePhone = (TextView) findViewById(R.id.tv_LinkNamePhone);
        mTvShopTypeName = (TextView) findViewById(R.id.tv_ShopTypeName);
        mTvSignSum = (TextView) findViewById(R.id.tv_SignSum);
        tv_check_date = (TextView) findViewById(R.id.tv_check_date);
        tv_has_order = (TextView) findViewById(R.id.tv_has_order);
        mTvProvinceName = (TextView) findViewById(R.id.tv_ProvinceName);
        mTvTakeAddress = (TextView) findViewById(R.id.tv_TakeAddress);
        mTvTakeName = (TextView) findViewById(R.id.tv_TakeName);
        mTvTakePhone = (TextView) findViewById(R.id.tv_TakePhone);
        mTvMoth1 = (TextView) findViewById(R.id.tv_moth1);
        mTvMothSellNum1 = (TextView) findViewById(R.id.tv_mothSellNum1);
        mTvMoth2 = (TextView) findViewById(R.id.tv_moth2);
        mTvMothSellNum2 = (TextView) findViewById(R.id.tv_mothSellNum2);
        mTvMoth3 = (TextView) findViewById(R.id.tv_moth3);
        mTvMothSellNum3 = (TextView) findViewById(R.id.tv_mothSellNum3);
        mTvShopSign = (TextView) findViewById(R.id.tv_ShopSign);
        mTvShopEndYear = (TextView) findViewById(R.id.tv_shopEndYear);
        mIvShopLeaseContrectImagesId1 = (ImageView) findViewById(R.id.iv_shopLeaseContrectImagesId1);
        mIvShopLeaseContrectImagesId2 = (ImageView) findViewById(R.id.iv_shopLeaseContrectImagesId2);
        mTvSignWay = (TextView) findViewById(R.id.tv_SignWay);
        mTvShopUpDown = (TextView) findViewById(R.id.tv_ShopUpDown);
        mTvShopComName = (TextView) findViewById(R.id.tv_ShopComName);
        mTvShopComPhone = (TextView) findViewById(R.id.tv_ShopComPhone);
        ll_sign_pic = (LinearLayout) findViewById(R.id.ll_sign_pic);
        ll_sign_way_pic = (LinearLayout) findViewById(R.id.ll_sign_way_pic);
        iv_shopSignWayImagesId1 = (ImageView) findViewById(R.id.iv_shopSignWayImagesId1);
        iv_shopSignWayImagesId2 = (ImageView) findViewById(R.id.iv_shopSignWayImagesId2);
        mTvShopRemark = (TextView) findViewById(R.id.tv_shopRemark);
        mTvOtherRemark = (TextView) findViewById(R.id.tv_otherRemark);
        mIvShopSignImagesId1 = (ImageView) findViewById(R.id.iv_shopSignImagesId1);
        mIvShopSignImagesId2 = (ImageView) findViewById(R.id.iv_shopSignImagesId2);
        mIvShopSignImagesId3 = (ImageView) findViewById(R.id.iv_shopSignImagesId3);
        mIvShopSignImagesId4 = (ImageView) findViewById(R.id.iv_shopSignImagesId4);
        mIvShopSignImagesId5 = (ImageView) findViewById(R.id.iv_shopSignImagesId5);
        mIvShopSignImagesId6 = (ImageView) findViewById(R.id.iv_shopSignImagesId6);
        mIvShopSignImagesId7 = (ImageView) findViewById(R.id.iv_shopSignImagesId7);
        mIvShopSignImagesId8 = (ImageView) findViewById(R.id.iv_shopSignImagesId8);
        mIvShopSignImagesId9 = (ImageView) findViewById(R.id.iv_shopSignImagesId9);
        mIvShopSignImagesId10 = (ImageView) findViewById(R.id.iv_shopSignImagesId10);
        mIvShopSignImagesId11 = (ImageView) findViewById(R.id.iv_shopSignImagesId11);

        // Opens WebViewActivity with the process instance id when the detail response supplied
        // one; otherwise it shows a toast. Before the detail arrives the id is still null, so an
        // early tap shows the toast.
        txt_liuchengtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(processInstanceId)) {
                    showToast("暂无流程图");
                } else {
                    Intent intent = new Intent(ShopCheckDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("processInstanceId",processInstanceId);
                    startActivity(intent);
                }
            }
        });
        mIvImage1 = (ImageView) findViewById(R.id.iv_image1);
        mIvImage2 = (ImageView) findViewById(R.id.iv_image2);
        mIvImage3 = (ImageView) findViewById(R.id.iv_image3);
        mIvImage4 = (ImageView) findViewById(R.id.iv_image4);
        mIvImage5 = (ImageView) findViewById(R.id.iv_image5);
        mIvImage6 = (ImageView) findViewById(R.id.iv_image6);
        mIvImage7 = (ImageView) findViewById(R.id.iv_image7);

        // All image views route to onClick, which picks the stored address by the tapped view's
        // id.
        mIvShopLeaseContrectImagesId1.setOnClickListener(this);
        mIvShopLeaseContrectImagesId2.setOnClickListener(this);
        iv_shopSignWayImagesId1.setOnClickListener(this);
        iv_shopSignWayImagesId2.setOnClickListener(this);

        mIvShopSignImagesId1.setOnClickListener(this);
        mIvShopSignImagesId2.setOnClickListener(this);
        mIvShopSignImagesId3.setOnClickListener(this);
        mIvShopSignImagesId4.setOnClickListener(this);
        mIvShopSignImagesId5.setOnClickListener(this);
        mIvShopSignImagesId6.setOnClickListener(this);
        mIvShopSignImagesId7.setOnClickListener(this);
        mIvShopSignImagesId8.setOnClickListener(this);
        mIvShopSignImagesId9.setOnClickListener(this);
        mIvShopSignImagesId10.setOnClickListener(this);
        mIvShopSignImagesId11.setOnClickListener(this);

    }

    /**
     * 查询店招详情
     */
    private void getData() {
        // The dialog shown here stays up across the whole request chain. getData1 or an onError of
        // one of the steps closes it.
        showProgressDialog("正在查询");
        // The id is read from the Intent again here; mId takes the response's id only after this
        // call succeeds.
        getMService().ShopCheckDetail2(intent.getStringExtra("id"),App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String result) {
                // The body is parsed as ShopSignInfo. State "1" means success, and any other state
                // shows the server's message and starts no further request.
                shopSignInfo = ParseUtils.parseJson(result, ShopSignInfo.class);
                if (shopSignInfo.getState().equals("1")) {
                    // Both values are kept for later steps: mId for the three image requests, and
                    // processInstanceId for the flow chart and the approval history.
                    mId = shopSignInfo.getResult().getId();
                    processInstanceId = shopSignInfo.getResult().getProcessInstanceId();
                    mTvShopSignTypeName.setText(shopSignInfo.getResult().getShopSignTypeName());
                    mTvTagIds.setText(shopSignInfo.getResult().getTagNames());
                    mTvClientName.setText(shopSignInfo.getResult().getClientName());
                    mTvClientArea.setText(shopSignInfo.getResult().getClientExtend4Name());
                    String clientSecondClientNum = shopSignInfo.getResult().getClientSecondClientNum();
                    // Appends the second client's number in parentheses when there is one. For
                    // example, name A with number 12 gives A(12); with an empty number only the
                    // name is shown.
                    if (!TextUtils.isEmpty(clientSecondClientNum)) {
                        mTvClientSecondClientName.setText(shopSignInfo.getResult().getClientSecondClientName() + "(" + clientSecondClientNum + ")");
                    } else {
                        mTvClientSecondClientName.setText(shopSignInfo.getResult().getClientSecondClientName());
                    }
                    mTvLinkAddress.setText(shopSignInfo.getResult().getLinkAddress());
                    mTvLinkName.setText(shopSignInfo.getResult().getLinkName());
                    mTvLinkNamePhone.setText(shopSignInfo.getResult().getLinkNamePhone());
                    mTvShopTypeName.setText(shopSignInfo.getResult().getShopTypeName());
                    mTvSignSum.setText(shopSignInfo.getResult().getSignSum());
                    tv_check_date.setText(shopSignInfo.getResult().getKhDate());
                    tv_has_order.setText(shopSignInfo.getResult().getIsKp());
                    // Replaces the Intent's sign type id before getShopSettingList, called further
                    // down in this callback, reads it.
                    shopSignTypeId = shopSignInfo.getResult().getShopSignTypeId();
                    // Province, city and county are joined by plain string concatenation with no
                    // separator between them.
                    mTvProvinceName.setText(shopSignInfo.getResult().getProvinceName() + shopSignInfo.getResult().getCityName() + shopSignInfo.getResult().getCountyName());
                    mTvTakeAddress.setText(shopSignInfo.getResult().getTakeAddress());
                    mTvTakeName.setText(shopSignInfo.getResult().getTakeName());
                    mTvTakePhone.setText(shopSignInfo.getResult().getTakePhone());
                    mTvMoth1.setText(shopSignInfo.getResult().getMoth1());
                    mTvMothSellNum1.setText(shopSignInfo.getResult().getMothSellNum1());
                    mTvMoth2.setText(shopSignInfo.getResult().getMoth2());
                    mTvMothSellNum2.setText(shopSignInfo.getResult().getMothSellNum2());
                    mTvMoth3.setText(shopSignInfo.getResult().getMoth3());
                    mTvMothSellNum3.setText(shopSignInfo.getResult().getMothSellNum3());
                    String shopSign = shopSignInfo.getResult().getShopSign();
                    // An empty shopSign leaves the layout's text. "0" also shows the lease end
                    // date followed by 到期, "1" hides ll_sign_pic, and any other value changes
                    // nothing.
                    if (!TextUtils.isEmpty(shopSign)) {
                        if (shopSign.equals("0")) {
                            // 0租赁  1私有
                            mTvShopSign.setText("租赁");
                            mTvShopEndYear.setText(shopSignInfo.getResult().getShopEndDate() + "到期");
                        } else if (shopSign.equals("1")) {
                            mTvShopSign.setText("私有");
                            ll_sign_pic.setVisibility(View.GONE);
                        }
                    }
                    // Sign way "0" also hides ll_sign_way_pic, "1" keeps it, and an empty or
                    // unknown value leaves both the label and the block as laid out.
                    if (!TextUtils.isEmpty(shopSignInfo.getResult().getSignWay())) {
                        if (shopSignInfo.getResult().getSignWay().equals("0")) {
                            // 签约方式 0 与开发商合作； 1 与批发商和制作公司签订三方合同
                            mTvSignWay.setText("与开发商合作");
                            ll_sign_way_pic.setVisibility(View.GONE);
                        } else if (shopSignInfo.getResult().getSignWay().equals("1")) {
                            mTvSignWay.setText("与批发商和制作公司签订三方合同");
                        }
                    }

                    // Only "0" and "1" map to a label; anything else leaves the layout's default
                    // text.
                    if (!TextUtils.isEmpty(shopSignInfo.getResult().getShopUpDown())) {
                        if (shopSignInfo.getResult().getShopUpDown().equals("0")) {
                            // 0 上下结构  1 左右结构
                            mTvShopUpDown.setText("上下结构");
                        } else if (shopSignInfo.getResult().getShopUpDown().equals("1")) {
                            mTvShopUpDown.setText("左右结构");
                        }
                    }

                    mTvShopComName.setText(shopSignInfo.getResult().getShopComName());
                    mTvShopComPhone.setText(shopSignInfo.getResult().getShopComPhone());
                    mTvShopRemark.setText(shopSignInfo.getResult().getShopRemark());
                    mTvOtherRemark.setText(shopSignInfo.getResult().getOtherRemark());
                    // Starts the next step of the chain after shopSignTypeId was replaced above.
                    // The picture parsing below runs at once, without waiting for that request.
                    getShopSettingList();

                    String makeImages = shopSignInfo.getResult().getMakeImages();
                    if (!TextUtils.isEmpty(makeImages)){
                        // Splitting on commas keeps order and drops trailing empty entries, so
                        // "a.jpg,b.jpg," gives two pictures. An empty field never reaches this
                        // point because of the isEmpty check.
                        String[] pics = makeImages.split(",");
                        for (int i=0;i<pics.length;i++){
                            makePics.add(pics[i]);
                        }
                        shopMakePicAdapter.addDataList(makePics);
                    }
                } else {
                    ZCUtils.showMsg(ShopCheckDetailActivity.this, shopSignInfo.getMessage());
                }
            }

            // A failed detail request ends the chain here by closing the dialog and showing the
            // error text.
            @Override
            public void onError(Call<String> call, int code, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });

    }

    //获取方案列表
    private void getShopSettingList() {
        // Fetches the subsidy scheme entries for the record's sign type and the Intent's comId. It
        // adds one row to the project section for each known project name, then a totals row, and
        // on success starts the image requests.
        getMService().getShopSettingList(shopSignTypeId, intent.getStringExtra("comId"), App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String result) {
                // This local bean hides the address-entity field of the same name inside the
                // callback.
                ShopSettingBean bean = ParseUtils.parseJson(result, ShopSettingBean.class);
                if (bean.getState().equals("1")){
                    // The null check is in the loop condition, so a null data list skips the loop
                    // and the totals row is still added.
                    for (int i = 0; bean.getData() != null && i < bean.getData().size(); i++) {
                        // 申请精装店铺面积  背景墙面积   前台面积 店外包柱     店招天花  墙面粉刷补贴   背景墙补贴 接待台+桌椅补贴   单层吊架补贴   双层吊架补贴
                        switch (bean.getData().get(i).getProject()) {
                            // Projects are matched by their exact Chinese name. Names without a
                            // case add no row.
                            case "申请精装店铺面积":
                                // Each row is inflated without a parent and appended. Its TextView
                                // is then looked up through the activity, which returns the first
                                // view with that id, so the lookup reaches the new row when the
                                // project appears once in the list.
                                mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_shop, null));
                                TextView tv_shop_item = (TextView) findViewById(R.id.tv_shop_item);
                                if (shopSignInfo != null) {
                                    // For width 3, length 5, height 2.8 and area 15, the row reads
                                    // 宽3米x长5米x高2.8，15平方米.
                                    tv_shop_item.setText("宽" + shopSignInfo.getResult().getShopWide() + "米x长" + shopSignInfo.getResult().getShopLong() + "米x高" + shopSignInfo.getResult().getShopHeight() + "，" + shopSignInfo.getResult().getShopArea() + "平方米");
                                }
                                break;
                            case "背景墙面积":
                                mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_back, null));
                                TextView tv_shop_back = (TextView) findViewById(R.id.tv_shop_back);
                                if (shopSignInfo != null) {
                                    // The background wall's long value is shown after the 高 label,
                                    // followed by its area.
                                    tv_shop_back.setText("宽" + shopSignInfo.getResult().getShopBackGroundWide() + "米x高" + shopSignInfo.getResult().getShopBackGroundLong() + "，" + shopSignInfo.getResult().getShopBackGroundArea() + "平方米");
                                }
                                break;
                            case "前台面积":
                                mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_qt, null));
                                TextView tv_shop_qt = (TextView) findViewById(R.id.tv_shop_qt);
                                if (shopSignInfo != null) {
                                    // The front-desk row uses the same width, height and area
                                    // layout as the background wall row.
                                    tv_shop_qt.setText("宽" + shopSignInfo.getResult().getShopQTWide() + "米x高" + shopSignInfo.getResult().getShopQTLong() + "，" + shopSignInfo.getResult().getShopQTArea() + "平方米");
                                }
                                break;
                            case "申请精装门头面积":
                                // Besides showing the sizes, keeps this project's unit price from
                                // the scheme list in shopDoorHeaderMoney.
                                shopDoorHeaderMoney = bean.getData().get(i).getPrice();

                                mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_doorheader, null));
                                TextView tv_doorheader = (TextView) findViewById(R.id.tv_shop_doorheader);
                                if (shopSignInfo != null) {
                                    tv_doorheader.setText("宽" + shopSignInfo.getResult().getShopDoorHeaderWide() + "米x高" + shopSignInfo.getResult().getShopDoorHeaderLong() + "，" + shopSignInfo.getResult().getShopDoorHeaderArea() + "平方米");
                                }
                                break;
                            case "店外包柱":
                                mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_project1, null));
                                TextView tv_shop_project1 = (TextView) findViewById(R.id.tv_shop_project1);
                                if (shopSignInfo != null) {
                                    // Count and amount come from the record and the unit price
                                    // from the scheme entry. For example, 2 posts with subsidy 400
                                    // at price 200 read 2根，补贴费用：400元(200元/根).
                                    tv_shop_project1.setText(shopSignInfo.getResult().getShopOutPostNum() + "根，补贴费用：" + shopSignInfo.getResult().getShoOutPostMoney() + "元(" + bean.getData().get(i).getPrice() + "元/根)");
                                }
                                break;
                            case "店招天花":
                                mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_project2, null));
                                TextView tv_shop_project2 = (TextView) findViewById(R.id.tv_shop_project2);
                                if (shopSignInfo != null) {
                                    // Ceiling area and subsidy come from the record and the unit
                                    // price from the scheme entry, joined in the same pattern as
                                    // the post row.
                                    tv_shop_project2.setText(shopSignInfo.getResult().getShopUpArea() + "㎡，补贴费用：" + shopSignInfo.getResult().getShopUpMoney() + "元(" + bean.getData().get(i).getPrice() + "元/根)");
                                }
                                break;
                            case "单层吊架补贴":
                                mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_project_single, null));
                                TextView tv_shop_project_single = (TextView) findViewById(R.id.tv_shop_project_single);
                                if (shopSignInfo != null) {
                                    // For example, length 10 with subsidy 500 at price 50 reads
                                    // 10m，补贴费用：500元(50元/m).
                                    tv_shop_project_single.setText(shopSignInfo.getResult().getSingleLayerLong() + "m，补贴费用：" + shopSignInfo.getResult().getSingleLayerMoney() + "元(" + bean.getData().get(i).getPrice() + "元/m)");
                                }
                                break;
                            case "双层吊架补贴":
                                mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_project_double, null));
                                TextView tv_shop_project_double = (TextView) findViewById(R.id.tv_shop_project_double);
                                if (shopSignInfo != null) {
                                    // The double-layer row follows the single-layer pattern, using
                                    // the double-layer length and amount.
                                    tv_shop_project_double.setText(shopSignInfo.getResult().getDoubleLayerLong() + "m，补贴费用：" + shopSignInfo.getResult().getDoubleLayerMoney() + "元(" + bean.getData().get(i).getPrice() + "元/m)");
                                }
                                break;
                            case "墙面粉刷补贴费用":
                                mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_way, null));
                                TextView tv_shop_way = (TextView) findViewById(R.id.tv_shop_way);
                                // The three fee projects show only the scheme's maximum price and
                                // no record data, so they need no shopSignInfo check.
                                tv_shop_way.setText(bean.getData().get(i).getMaxPrice() + "元");
                                break;
                            case "背景墙补贴费用":
                                mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_way_back, null));
                                TextView tv_shop_way_back = (TextView) findViewById(R.id.tv_shop_way_back);
                                tv_shop_way_back.setText(bean.getData().get(i).getMaxPrice() + "元");
                                break;
                            case "接待台+桌椅补贴费用":
                                mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_receive, null));
                                TextView tv_shop_receive = (TextView) findViewById(R.id.tv_shop_receive);
                                tv_shop_receive.setText(bean.getData().get(i).getMaxPrice() + "元");
                                break;

                        }
                    }
                    // The totals row is added after the loop, so it stays the last row of the
                    // section.
                    mLlShopProject.addView(View.inflate(ShopCheckDetailActivity.this, R.layout.item_sign_detail_all, null));
                    TextView tv_shop_all = (TextView) findViewById(R.id.tv_shop_all);
                    if (shopSignInfo != null) {
                        String shopMoney = shopSignInfo.getResult().getShopMoney();
                        String shopdecorationMoney = shopSignInfo.getResult().getShopdecorationMoney();
                        String sumMoney = shopSignInfo.getResult().getSumMoney();
                        // Empty or null amounts show as 0. For example, shopMoney 800, empty
                        // decoration money and sumMoney 800 give 门头费用800元，装修费用0元，合计800元.
                        tv_shop_all.setText("门头费用" + (TextUtils.isEmpty(shopMoney) ? "0" : shopMoney) +
                                "元，装修费用" + (TextUtils.isEmpty(shopdecorationMoney) ? "0" : shopdecorationMoney) +
                                "元，合计" + (TextUtils.isEmpty(sumMoney) ? "0" : sumMoney) + "元");
                    }
                    // The image requests start only when the scheme list returned state "1".
                    getImg1();
                }else {
                    ZCUtils.showMsg(ShopCheckDetailActivity.this,bean.getMessage());
                }
            }

            // A failure here stops the chain before any image is requested.
            @Override
            public void onError(Call<String> call, int code, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * Last step of the chain: loads the approval history for processInstanceId into lv_shenhe.
     * With no process id it only closes the dialog and returns.
     */
    private void getData1() {
        if (TextUtils.isEmpty(processInstanceId)) {
            dismissProgressDialog();
            return;
        }
        showProgressDialog("正在查询");
        getMService().pagedQuery4Common1JSON(processInstanceId,App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call,String result) {
                dismissProgressDialog();
                // Any exception while parsing or binding, such as a body that is not the expected
                // JSON, becomes a generic toast instead of escaping the callback.
                try {
                    Log.e("hel", "processInstanceId: " + processInstanceId);
                    Log.e("hel", "result: " + result);
                    XiaDandetailsLvShenHeBean bean = ParseUtils.parseJson(result, XiaDandetailsLvShenHeBean.class);
                    // Comparing from the literal side treats a null state as failure instead of
                    // throwing.
                    if ("1".equals(bean.getState())){
                        List<XiaDandetailsLvShenHeBean.DataBean> data = bean.getData();
                        // A new adapter holding the returned approval entries replaces the list's
                        // previous one on each response.
                        OrdersCheckDetailsLvShenHeAdapter orderRecheckDetailAdapter = new OrdersCheckDetailsLvShenHeAdapter(ShopCheckDetailActivity.this,data);
                        lv_shenhe.setAdapter(orderRecheckDetailAdapter);
                    }else {
                        showToast(bean.getMessage());
                    }
                }catch (Exception e){
                    showToast("数据错误,请稍后再试!");
                }
            }

            // An error here only closes the dialog; everything loaded by earlier steps stays on
            // screen.
            @Override
            public void onError(Call<String> call,int code, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * Requests image group 1 for mId and shows at most the first two entries in the contract image
     * views, making each visible only when its entry exists. Entries past the second are ignored.
     */
    private void getImg1() {
        getMService().getImages(mId, "1", App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String result) {
                ShopImgBean bean = ParseUtils.parseJson(result, ShopImgBean.class);
                if (bean.getState().equals("1")) {
                    if (bean.getData() != null) {
                        // A list of size 1 fills only the first view; size 2 or more fills both
                        // and keeps both addresses for previews.
                        if (bean.getData().size() >= 1) {
                            mIvShopLeaseContrectImagesId1.setVisibility(View.VISIBLE);
                            GlideUtil.loadImageViewLoding(mContext, bean.getData().get(0).getImg(), mIvShopLeaseContrectImagesId1, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                            shopLeasePath1 = bean.getData().get(0).getImg();
                        }
                        if (bean.getData().size() >= 2) {
                            mIvShopLeaseContrectImagesId2.setVisibility(View.VISIBLE);
                            GlideUtil.loadImageViewLoding(mContext, bean.getData().get(1).getImg(), mIvShopLeaseContrectImagesId2, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                            shopLeasePath2 = bean.getData().get(1).getImg();
                        }
                    }
                    // Group 2 is requested only after group 1 succeeded, including when group 1
                    // returned no images.
                    getImg1_1();
                } else {
                    ZCUtils.showMsg(ShopCheckDetailActivity.this, bean.getMessage());
                }
            }
            // A failure here stops the chain before groups 2 and 3 are loaded.
            @Override
            public void onError(Call<String> call, int code, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * Follows the group 1 pattern for group 2, filling the two sign-way image views and their
     * preview addresses.
     */
    private void getImg1_1() {
        getMService().getImages(mId, "2", App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String result) {
                ShopImgBean bean = ParseUtils.parseJson(result, ShopImgBean.class);
                if (bean.getState().equals("1")) {
                    if (bean.getData() != null) {
                        if (bean.getData().size() >= 1) {
                            iv_shopSignWayImagesId1.setVisibility(View.VISIBLE);
                            GlideUtil.loadImageViewLoding(mContext, bean.getData().get(0).getImg(), iv_shopSignWayImagesId1, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                            shopWayPath1 = bean.getData().get(0).getImg();
                        }
                        if (bean.getData().size() >= 2) {
                            iv_shopSignWayImagesId2.setVisibility(View.VISIBLE);
                            GlideUtil.loadImageViewLoding(mContext, bean.getData().get(1).getImg(), iv_shopSignWayImagesId2, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                            shopWayPath2 = bean.getData().get(1).getImg();
                        }
                    }
                    // Group 3 is requested only after group 2 returned state "1".
                    getImg2();
                } else {
                    ZCUtils.showMsg(ShopCheckDetailActivity.this, bean.getMessage());
                }
            }

            // A failure here stops the chain before group 3 and the approval history.
            @Override
            public void onError(Call<String> call, int code, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * Requests group 3 and places its entries into the eleven slots by type: type 1 uses slots 1
     * to 3, type 2 slots 4 to 6, and type 3 slots 7 to 11. Each entry takes the first slot in its
     * range whose id is still empty.
     */
    private void getImg2() {
        getMService().getImages(mId, "3", App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String result) {
                ShopImgBean bean = ParseUtils.parseJson(result, ShopImgBean.class);
                if (bean.getState().equals("1")) {
                    for (int i = 0; bean.getData() != null && i < bean.getData().size(); i++) {
                        // Example: entries of types 1, 1, 2, 1, 1 fill slots 1, 2, 4 and 3, and
                        // the fifth is dropped because slots 1 to 3 are full. Entries of any other
                        // type are skipped.
                        if (bean.getData().get(i).getType().equals("1")) {
                            // If the server sends an empty image id, the slot's id stays empty
                            // after loading, so the next entry of that type loads into the same
                            // slot again.
                            if (TextUtils.isEmpty(shopSignImagesId1)) {
                                GlideUtil.loadImageViewLoding(mContext, bean.getData().get(i).getImg(), mIvShopSignImagesId1, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                                shopSignImagesId1 = bean.getData().get(i).getImgId();
                                shopSignImagesPath1 = bean.getData().get(i).getImg();
                            } else if (TextUtils.isEmpty(shopSignImagesId2)) {
                                GlideUtil.loadImageViewLoding(mContext, bean.getData().get(i).getImg(), mIvShopSignImagesId2, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                                shopSignImagesId2 = bean.getData().get(i).getImgId();
                                shopSignImagesPath2 = bean.getData().get(i).getImg();
                            } else if (TextUtils.isEmpty(shopSignImagesId3)) {
                                GlideUtil.loadImageViewLoding(mContext, bean.getData().get(i).getImg(), mIvShopSignImagesId3, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                                shopSignImagesId3 = bean.getData().get(i).getImgId();
                                shopSignImagesPath3 = bean.getData().get(i).getImg();
                            }
                        } else if (bean.getData().get(i).getType().equals("2")) {
                            if (TextUtils.isEmpty(shopSignImagesId4)) {
                                GlideUtil.loadImageViewLoding(mContext, bean.getData().get(i).getImg(), mIvShopSignImagesId4, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                                shopSignImagesId4 = bean.getData().get(i).getImgId();
                                shopSignImagesPath4 = bean.getData().get(i).getImg();
                            } else if (TextUtils.isEmpty(shopSignImagesId5)) {
                                GlideUtil.loadImageViewLoding(mContext, bean.getData().get(i).getImg(), mIvShopSignImagesId5, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                                shopSignImagesId5 = bean.getData().get(i).getImgId();
                                shopSignImagesPath5 = bean.getData().get(i).getImg();
                            } else if (TextUtils.isEmpty(shopSignImagesId6)) {
                                GlideUtil.loadImageViewLoding(mContext, bean.getData().get(i).getImg(), mIvShopSignImagesId6, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                                shopSignImagesId6 = bean.getData().get(i).getImgId();
                                shopSignImagesPath6 = bean.getData().get(i).getImg();
                            }
                        } else if (bean.getData().get(i).getType().equals("3")) {
                            if (TextUtils.isEmpty(shopSignImagesId7)) {
                                GlideUtil.loadImageViewLoding(mContext, bean.getData().get(i).getImg(), mIvShopSignImagesId7, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                                shopSignImagesId7 = bean.getData().get(i).getImgId();
                                shopSignImagesPath7 = bean.getData().get(i).getImg();
                            } else if (TextUtils.isEmpty(shopSignImagesId8)) {
                                GlideUtil.loadImageViewLoding(mContext, bean.getData().get(i).getImg(), mIvShopSignImagesId8, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                                shopSignImagesId8 = bean.getData().get(i).getImgId();
                                shopSignImagesPath8 = bean.getData().get(i).getImg();
                            } else if (TextUtils.isEmpty(shopSignImagesId9)) {
                                GlideUtil.loadImageViewLoding(mContext, bean.getData().get(i).getImg(), mIvShopSignImagesId9, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                                shopSignImagesId9 = bean.getData().get(i).getImgId();
                                shopSignImagesPath9 = bean.getData().get(i).getImg();
                            } else if (TextUtils.isEmpty(shopSignImagesId10)) {
                                GlideUtil.loadImageViewLoding(mContext, bean.getData().get(i).getImg(), mIvShopSignImagesId10, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                                shopSignImagesId10 = bean.getData().get(i).getImgId();
                                shopSignImagesPath10 = bean.getData().get(i).getImg();
                            } else if (TextUtils.isEmpty(shopSignImagesId11)) {
                                GlideUtil.loadImageViewLoding(mContext, bean.getData().get(i).getImg(), mIvShopSignImagesId11, R.mipmap.icon_error_image, R.mipmap.icon_error_image);
                                shopSignImagesId11 = bean.getData().get(i).getImgId();
                                shopSignImagesPath11 = bean.getData().get(i).getImg();
                            }
                        }
                    }
                    // The chain ends with the approval history, which also closes the progress
                    // dialog.
                    getData1();
                } else {
                    ZCUtils.showMsg(ShopCheckDetailActivity.this, bean.getMessage());
                }
            }

            // A failure here stops the chain before the approval history is requested.
            @Override
            public void onError(Call<String> call, int code, String error) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }


}
