/*
 * Shows one tire-protection policy record fetched from the server and lets the user confirm a
 * claim or a receipt for it. onCreate binds the views and reads the id, status and sendStatus
 * extras from the launching Intent. It then sets up the image list and calls loadData. loadData's
 * success callback fills the text fields, stores the server's statusSign and appends the record's
 * images to dataList, which the adapter displays. The action button opens a confirm dialog, and
 * its confirm branch uses that same statusSign to call affirmParFor or receive; either call, on
 * success, sets result code 2 and finishes the activity.
 */
package com.zc.sq.shop.ui.tireprotect;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.syrabex.common.utils.StatusBarUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.http.HIMessageCallback;
import com.zc.sq.shop.ui.mine.shopsign.ParseUtils;
import com.zc.sq.shop.ui.mine.shopsign.PhotoActivity;
import com.zc.sq.shop.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public class TireProtectDetailAcitivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView mRecyclerView;
    private TireProtectImgAdapter imgAdapter;
    /**
     * Backing list shared with imgAdapter by reference; loadData appends to it and then notifies
     * the adapter, and item clicks index into it by position.
     */
    private List<TireProtectDetailBean.ImgArrayBean> dataList = new ArrayList<>();
    private TextView toolbar_title;
    private TextView number ;
    private TextView startDates  ;
    private TextView endDates;
    private TextView payForJcClientSecondClientName ;
    private TextView registrationMark;
    private TextView tmNumber;
    private TextView goodsName;
    private TextView tv_dot;
    private Button btn_get;
    /**
     * id, status and sendStatus are copied from Intent extras in onCreate and sent as the query in
     * loadData; only id identifies the record for the two confirm requests.
     */
    private String id ;
    private String status ;
    /**
     * Set only from the loadData response, so it stays null until that call succeeds and the
     * dialog's confirm action sends nothing before then. The values "2" and "5" choose both the
     * button label and which confirm request is sent.
     */
    private String statusSign;
    private String sendStatus ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tire_protect_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        mRecyclerView = (RecyclerView)findViewById(R.id.mRecyclerView);
        toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        number = (TextView)findViewById(R.id.number) ;
        startDates = (TextView) findViewById(R.id.startDates) ;
        endDates = (TextView)findViewById(R.id.endDates);
        payForJcClientSecondClientName = (TextView)findViewById(R.id.payForJcClientSecondClientName) ;
        registrationMark = (TextView)findViewById(R.id.registrationMark);
        tmNumber = (TextView)findViewById(R.id.tmNumber);
        goodsName = (TextView)findViewById(R.id.goodsName);
        tv_dot = (TextView) findViewById(R.id.tv_dot);
        btn_get =(Button)findViewById(R.id.btn_get);
        // The activity itself is the click listener; onClick routes btn_get through showDialog.
        btn_get.setOnClickListener(this);

        initActionBar(toolbar, R.drawable.icon_black_back, false);
        toolbar_title.setText("保单详情");

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        status = intent.getStringExtra("status");
        sendStatus = intent.getStringExtra("sendStatus");

        // The adapter is built on dataList itself, so rows added to that list later appear after
        // notifyDataSetChanged without passing a new list.
        imgAdapter = new TireProtectImgAdapter(dataList);
        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 // A videoSign of "1" marks the item as a video and opens VideoPlayActivity with
                 // the URL under "path"; any other value opens the photo viewer with the URL under
                 // "IMAGEPATH".
                 if(dataList.get(position).getVideoSign().equals("1")){
                     Intent intent = new Intent(TireProtectDetailAcitivity.this, VideoPlayActivity.class);
                     intent.putExtra("path",dataList.get(position).getImgUrl());
                     startActivity(intent);

                 } else {
                     // 打开查看大图界面
                     Intent intent = new Intent(TireProtectDetailAcitivity.this, PhotoActivity.class);
                     intent.putExtra("IMAGEPATH", dataList.get(position).getImgUrl());
                     intent.putExtra("TAG", 4);
                     startActivity(intent);
                 }
            }
        });
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off, so the list does not scroll on its own inside its
        // parent; with a fixed size set, RecyclerView treats its own size as independent of
        // adapter contents.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(imgAdapter);

        // Runs last because its response handler writes into the views, the adapter and dataList,
        // which must already be set up.
        loadData();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }
    @Override
    public void onClick(@Nullable View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_get:
                 // The question reuses the button's current label, so it names whichever action
                 // loadData chose, for example 是否确认收货？ when statusSign is "5".
                 showDialog("是否" + btn_get.getText().toString() + "？");
                break;
        }
    }
    public void showDialog(String message) {
        // 确认对话框
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            // Checks statusSign again rather than the button text: "2" sends the claim
            // confirmation, "5" the receipt confirmation, and any other value, including null,
            // sends nothing.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 确认提交操作
                  if(!TextUtils.isEmpty(statusSign) && statusSign.equals("2")){
                        affirmParFor();
                  }else if(!TextUtils.isEmpty(statusSign) && statusSign.equals("5")){
                        receive();
                  }
            }
        };
        DialogHelper.getConfirmDialog(this, message, onClickListener).show();
    }
    private void loadData(){
        showProgressDialog("正在查询");
        // Besides the three Intent values, the request carries an empty fourth argument and the
        // token and company id from App.
        getMService().searchOneTireProtectJoin(id,status,sendStatus,"",App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String response) {
                dismissProgressDialog();
               TireProtectDetailBean tireProtectDetailBean =  ParseUtils.parseJson(response,TireProtectDetailBean.class);
               // Kept in a field so that the dialog handler can later pick the matching request.
               statusSign = tireProtectDetailBean.getStatusSign();
               // Example: statusSign "2" shows the button as 确认理赔, "5" shows it as 确认收货, and null,
               // empty or any other value hides it.
               if( !TextUtils.isEmpty(statusSign) && statusSign.equals("2") ){
                     btn_get.setText("确认理赔");
                     btn_get.setVisibility(View.VISIBLE);
               } else  if( !TextUtils.isEmpty(statusSign) && statusSign.equals("5") ){
                     btn_get.setText("确认收货");
                     btn_get.setVisibility(View.VISIBLE);
               }else{
                     btn_get.setVisibility(View.GONE);
               }
               number.setText(tireProtectDetailBean.getNumber());
               startDates.setText(tireProtectDetailBean.getStartDates());
               endDates.setText(tireProtectDetailBean.getEndDates());
               payForJcClientSecondClientName.setText(tireProtectDetailBean.getPayForJcClientSecondClientName());
               registrationMark.setText(tireProtectDetailBean.getRegistrationMark());
               tmNumber.setText(tireProtectDetailBean.getTmNumber());
               goodsName.setText(tireProtectDetailBean.getGoodsName());
               tv_dot.setText(tireProtectDetailBean.getDot());

               List<TireProtectDetailBean.ImgArrayBean> listdata = tireProtectDetailBean.getImgArray();
               // Appends rather than replaces; loadData is called once, from onCreate, so the list
               // starts empty.
               dataList.addAll(listdata);
               imgAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Call<String> call, int errorCode, String message) {
                // On failure the fields keep their layout defaults and statusSign stays unset, so
                // the action does nothing.
                dismissProgressDialog();
                showToast(message);
            }
        });
    }
    /**
     * 确认理赔
     */
    private void affirmParFor() {
        showProgressDialog("正在加载");
        getMService().affirmParFor(id,App.getAccessToken(), App.getCompanyId()).enqueue(new HIMessageCallback() {
            @Override
            public void onSuccess(Call<String> call, String response) {
                dismissProgressDialog();
                showToast(response);
                // Both confirm methods return result code 2 before closing, so the launching
                // screen gets the same code for either action.
                setResult(2);
                finish();
            }

            @Override
            public void onError(Call<String> call, int errorCode, String message) {
                // On error the activity stays open and the button remains, so the user can try the
                // action again.
                dismissProgressDialog();
                showToast(message);
            }
        });
    }
    /**
     * 确认收货
     */
    private void receive (){
        // Same flow as affirmParFor except for the receive endpoint: progress dialog, then on
        // success a toast of the server's response text, result code 2 and finish.
        showProgressDialog("正在加载");
        getMService().receive(id,App.getAccessToken(), App.getCompanyId()).enqueue(new HIMessageCallback() {
            @Override
            public void onSuccess(Call<String> call, String response) {
                dismissProgressDialog();
                showToast(response);
                setResult(2);
                finish();
            }

            @Override
            public void onError(Call<String> call, int errorCode, String message) {
                dismissProgressDialog();
                showToast(message);
            }
        });
    }
}
