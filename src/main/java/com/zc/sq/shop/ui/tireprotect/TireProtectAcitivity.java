/*
 * Shows a paged list of policies filtered by status, number, plate and a date range, and lets the
 * user open a policy or confirm a claim or receipt from a row. Each query path resets pageNo to 1,
 * clears dataList and calls loadData. Those steps are needed because loadData appends the returned
 * page to the list that TireProtectAdapter also reads. Load-more raises pageNo until it reaches
 * the totalPage from the last response. The status filter is picked in a popup grid backed by
 * popDatas and PopItemAdapter. Confirm actions, and a return from the detail screen with result
 * code 2, reload the list from page 1.
 */
package com.zc.sq.shop.ui.tireprotect;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.syrabex.common.utils.StatusBarUtil;
import cn.com.syrabex.common.widget.TimePickerDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.http.HIMessageCallback;
import com.zc.sq.shop.ui.mine.shopsign.ParseUtils;
import com.zc.sq.shop.utils.DialogHelper;
import com.zc.sq.shop.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class TireProtectAcitivity extends BaseActivity {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private Toolbar toolbar;
    private TextView toolbar_title, tv_start_date, tv_stop_date, tv_query, tv_select_statues;
    private EditText et_number, et_chepai;
    /**
     * status and sendStatus are sent as query filters and are empty for "all". statusSign holds
     * the sign of the row whose button was tapped last, and the dialog callback reads it later.
     */
    private String status = "", statusSign,sendStatus = "";
    /**
     * pageNo is the last requested page, counted from 1. totalPage is replaced by each successful
     * response and starts at 1, so load-more sends no request before the first response arrives.
     */
    private int pageNo = 1, totalPage = 1;
    private TireProtectAdapter protectAdapter;
    /**
     * This is the same list object given to protectAdapter. loadData only appends to it, so
     * callers clear it before reloading from page 1.
     */
    private List<TireProtectListBean.DetailsBean> dataList = new ArrayList<>();
    //弹出框
    private PopupWindow popupRvWindow;
    private PopItemAdapter popItemAdapter;
    /**
     * Holds the status popup options; an index into this list equals the matching position in
     * popItemAdapter.
     */
    private List<PopuItemBean> popDatas = new ArrayList<>();
    private ImageView iv_delete_date;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tire_protect;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(TireProtectAcitivity.this, R.color.white);
        StatusBarUtil.StatusBarLightMode(TireProtectAcitivity.this);
        mSmartRefreshLayout = findViewById(R.id.sSmartRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar);
        et_number = findViewById(R.id.et_number);
        tv_start_date = findViewById(R.id.tv_start_date);
        tv_stop_date = findViewById(R.id.tv_stop_date);
        et_chepai = findViewById(R.id.et_chepai);
        tv_query = findViewById(R.id.tv_query);
        tv_select_statues = findViewById(R.id.tv_select_statues);
        iv_delete_date = findViewById(R.id.iv_delete_date);

        tv_start_date.setOnClickListener(this);
        tv_stop_date.setOnClickListener(this);
        tv_select_statues.setOnClickListener(this);
        tv_query.setOnClickListener(this);
        iv_delete_date.setOnClickListener(this);

        initActionBar(toolbar, R.drawable.icon_black_back, false);
        toolbar_title.setText("司机保单");

        // 弹出层
        initpopupRvWindow();
        // initPopuDatas calls popItemAdapter, so it must run after initpopupRvWindow, which
        // creates that adapter.
        initPopuDatas();

        // Pull-to-refresh is off, so only load-more at the bottom of the list pages through
        // results.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // With totalPage 3 and pageNo 3, the user sees the "no more" toast, the animation
                // ends after 500 ms, and no request is sent.
                if (pageNo >= totalPage) {
                    showToast("没有更多内容了");
                    mSmartRefreshLayout.finishLoadMore(500);
                    return;
                }
                // pageNo is advanced before the request. onError lowers it again, so the next pull
                // asks for the same page.
                pageNo++;
                loadData();
            }
        });

        protectAdapter = new TireProtectAdapter(dataList);
        protectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TireProtectAcitivity.this, TireProtectDetailAcitivity.class);
                // Passes the row id, the row status and the current sendStatus filter, using
                // request code 1. The result is handled in onActivityResult.
                intent.putExtra("id", dataList.get(position).getId());
                intent.putExtra("status", dataList.get(position).getStatus());
                intent.putExtra("sendStatus",sendStatus);
                startActivityForResult(intent,1);
            }
        });

        protectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The sign is stored in the field so the dialog's confirm callback can choose the
                // action. Only signs "2" and "5" open a dialog, which matches the button labels
                // that TireProtectAdapter sets; taps on other rows do nothing.
                statusSign = dataList.get(position).getStatusSign();

                if (!TextUtils.isEmpty(statusSign) && statusSign.equals("2")) {
                    showDialog("是否确认理赔？", dataList.get(position).getId());
                } else if (!TextUtils.isEmpty(statusSign) && statusSign.equals("5")){
                    showDialog("是否确认收货？",dataList.get(position).getId());
                }

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(protectAdapter);
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the detail screen reloads the list from page 1; any other result
        // leaves the list as it is.
        if (resultCode == 2){
            pageNo = 1;
            dataList.clear();
            loadData();
        }
    }

    /**
     * On confirm, the action is chosen by the statusSign field (set by the latest row tap): "2"
     * goes to affirmParFor and "5" goes to receive, each with the given id.
     */
    public void showDialog(String content, String id) {

        DialogHelper.getConfirmDialog(this, content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (statusSign.equals("2")) {
                    affirmParFor(id);
                } else if (statusSign.equals("5")){
                    receive(id);
                }
            }
        }).show();
    }

    /**
     * 确认理赔
     */
    private void affirmParFor(String id) {
        // Sends the claim confirmation for id along with the token and company id. On success, the
        // server message is shown and the list reloads from page 1 so the row's new status
        // appears; on error, only the message is shown.
        showProgressDialog("正在加载");
        getMService().affirmParFor(id, App.getAccessToken(),App.getCompanyId())
                .enqueue(new HIMessageCallback() {
                    @Override
                    public void onSuccess(Call<String> call, String response) {
                        dismissProgressDialog();
                        showToast(response);
                        pageNo = 1;
                        dataList.clear();
                        loadData();
                    }

                    @Override
                    public void onError(Call<String> call, int code, String errorMessage) {

                        dismissProgressDialog();
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * 收货
     */
    private void receive(String id) {

        // Same flow as affirmParFor, but for confirming receipt; success also reloads the list
        // from page 1.
        showProgressDialog("正在加载");
        getMService().receive(id, App.getAccessToken(),App.getCompanyId())
                .enqueue(new HIMessageCallback() {
                    @Override
                    public void onSuccess(Call<String> call, String response) {
                        dismissProgressDialog();
                        showToast(response);
                        pageNo = 1;
                        dataList.clear();
                        loadData();
                    }

                    @Override
                    public void onError(Call<String> call, int code, String errorMessage) {

                        dismissProgressDialog();
                        showToast(errorMessage);
                    }
                });
    }

    @Override
    public void onClick(@Nullable View v) {

        // One handler serves both the filter views and the popup controls, because each of them
        // registers this activity as its listener.
        switch (v.getId()) {
            case R.id.tv_start_date:

                TimePickerDialog dialog = new TimePickerDialog(mContext);
                dialog.showDatePickerDialog();
                //数据选择回调监听
                dialog.setOnSelectTimeListener(new TimePickerDialog.OnSelectTimeListener() {
                    @Override
                    public void onSureClick() {
                        // Builds a four-digit year and a two-digit month and day, zero padded and
                        // joined by hyphens. The date is only displayed here and is sent with the
                        // next query.
                        String time = String.format(Locale.getDefault(), "%04d-%02d-%02d",
                                dialog.getYear(), dialog.getMonth(), dialog.getDay());
                        tv_start_date.setText(time);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                break;
            case R.id.tv_stop_date:

                TimePickerDialog dialog2 = new TimePickerDialog(mContext);
                dialog2.showDatePickerDialog();
                //数据选择回调监听
                dialog2.setOnSelectTimeListener(new TimePickerDialog.OnSelectTimeListener() {
                    @Override
                    public void onSureClick() {
                        String time = String.format(Locale.getDefault(), "%04d-%02d-%02d",
                                dialog2.getYear(), dialog2.getMonth(), dialog2.getDay());
                        tv_stop_date.setText(time);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                break;

            // A tap on the popup's bottom area closes it without changing the filter.
            case R.id.pop_bottom:

                if (popupRvWindow != null && popupRvWindow.isShowing()) {
                    popupRvWindow.dismiss();
                }
                break;

            case R.id.pop_btn_ok:

                if (popupRvWindow != null && popupRvWindow.isShowing()) {
                    popupRvWindow.dismiss();
                }
                // The filter applies only when an option is selected. Its value becomes status and
                // its value2 becomes sendStatus; for example, the sixth option sets status "3" and
                // sendStatus "1", and the last option sets both to empty.
                if (popItemAdapter != null && popItemAdapter.getCurrentSelected() != -1) {
                    tv_select_statues.setText(popDatas.get(popItemAdapter.getCurrentSelected()).getName());
                    status = popDatas.get(popItemAdapter.getCurrentSelected()).getValue();
                    sendStatus = popDatas.get(popItemAdapter.getCurrentSelected()).getValue2();
                    pageNo = 1;
                    dataList.clear();
                    loadData();
                }
                break;

            case R.id.tv_query:
                pageNo = 1;
                dataList.clear();
                loadData();
                break;

            // Clears both dates and reloads from page 1; the other filters stay as they are.
            case R.id.iv_delete_date:
                pageNo = 1;
                tv_start_date.setText("");
                tv_stop_date.setText("");
                dataList.clear();
                loadData();
                break;

            case R.id.tv_select_statues:

                // Shows the popup below the status label only when it is not already open.
                if (!popupRvWindow.isShowing()){
                    PopWindowUtil.showAsDropDown(popupRvWindow, tv_select_statues, 0, 0);
                }
                break;
        }
    }

    /**
     * Requests page pageNo with the filters read from the views at call time, plus the token and
     * company id. On success it stores totalPage, appends the details and refreshes the adapter.
     * The "no data" toast appears only when the first page comes back empty.
     */
    private void loadData() {

        showProgressDialog("正在查询");
        getMService().getTireProtectJoinList(pageNo, status, sendStatus,et_number.getText().toString(),
                tv_start_date.getText().toString(), tv_stop_date.getText().toString(),
                et_chepai.getText().toString(), App.getAccessToken(),App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String response) {

                dismissProgressDialog();
                // finishLoadMore runs only in the loading state, because reloads started by
                // filters or confirm actions do not start the load-more animation.
                if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.Loading) {
                    mSmartRefreshLayout.finishLoadMore();
                }

                TireProtectListBean tireProtectListBean = ParseUtils.parseJson(response, TireProtectListBean.class);
                totalPage = tireProtectListBean.getTotalPage();
                List<TireProtectListBean.DetailsBean> details = tireProtectListBean.getDetails();

                // Appends rather than replaces, so a reload relies on the caller having cleared
                // dataList.
                dataList.addAll(details);
                if (pageNo == 1 && details.size() == 0) {
                    showToast("没有数据");
                }
                protectAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call<String> call, int code, String errorMessage) {

                dismissProgressDialog();
                // pageNo is lowered only in the loading state, since only the load-more path
                // raised it; a failed reload from page 1 keeps pageNo at 1.
                if (mSmartRefreshLayout != null && mSmartRefreshLayout.getState() == RefreshState.Loading) {
                    mSmartRefreshLayout.finishLoadMore();
                    pageNo--;   // 失败的页，下次上拉时重新请求
                }
                showToast(errorMessage);
            }
        });

    }

    /**
     * Nine options in all, where value is the status code and value2 is sendStatus. The three
     * claim sub-options share status "3" and differ only by sendStatus.
     */
    private void initPopuDatas() {

        popDatas.add(new PopuItemBean("质保中", "0",""));
        popDatas.add(new PopuItemBean("审核中", "1",""));
        popDatas.add(new PopuItemBean("已审核", "2",""));
        popDatas.add(new PopuItemBean("已理赔", "3",""));
        popDatas.add(new PopuItemBean("已理赔(待发货)", "3","0"));
        popDatas.add(new PopuItemBean("已理赔(已发货)", "3","1"));
        popDatas.add(new PopuItemBean("已理赔(已收货)", "3","2"));
        popDatas.add(new PopuItemBean("已过期", "4",""));
        popDatas.add(new PopuItemBean("全部", "",""));

        // Preselects the last option, whose values are empty, to match the empty initial status
        // and sendStatus fields.
        popItemAdapter.setCurrentSelected(popDatas.size() - 1);
        popItemAdapter.notifyDataSetChanged();
    }

    /**
     * The popup is built only once. A repeat call only resets the window alpha.
     */
    private void initpopupRvWindow() {
        if (popupRvWindow == null) {

            View popupRvHeader = View.inflate(this, R.layout.pop_rv_filter, null);

            RecyclerView pop_recycler = popupRvHeader.findViewById(R.id.pop_recycler);
            Button pop_btn_cancel = popupRvHeader.findViewById(R.id.pop_btn_cancel);
            Button pop_btn_ok = popupRvHeader.findViewById(R.id.pop_btn_ok);
            LinearLayout pop_bottom = popupRvHeader.findViewById(R.id.pop_bottom);

            // Three-column grid. Tapping an option only marks it as selected; the filter takes
            // effect when the OK button is pressed.
            pop_recycler.setLayoutManager(new GridLayoutManager(this,3));
            popItemAdapter = new PopItemAdapter(popDatas);
            popItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    popItemAdapter.setCurrentSelected(position);
                }
            });
            pop_recycler.setAdapter(popItemAdapter);

            // The cancel button is hidden, so the popup closes by tapping its bottom area, tapping
            // outside it, or choosing OK.
            pop_btn_cancel.setVisibility(View.GONE);

            pop_btn_ok.setOnClickListener(this);
            pop_btn_cancel.setOnClickListener(this);
            pop_bottom.setOnClickListener(this);

            popupRvWindow = new PopupWindow(this);
            popupRvWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupRvWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupRvWindow.setContentView(popupRvHeader);
            // Outside taps and focus let a tap outside the popup or the back key dismiss it; the
            // background drawable is fully transparent.
            popupRvWindow.setOutsideTouchable(true);
            popupRvWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0x00);
            // 设置弹出窗体的背景
            popupRvWindow.setBackgroundDrawable(dw);
            // On dismiss, the window alpha is restored to fully opaque.
            popupRvWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1.0f);
                }
            });
        }

        backgroundAlpha(1.0f);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    protected void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the activity's whole window: 1.0 is opaque, and smaller values make it
        // more see-through.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

}
