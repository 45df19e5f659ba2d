/*
 * Shows a paged list of shop-sign applications, filtered by an optional start date, stop date and
 * sign type. initView wires the views and fetches page 1. getData sends pageNo, both date texts,
 * shopSignTypeId, the token and the company id, then appends the returned page to resultList,
 * which ShopsignAdapter shares. Load-more steps pageNo up to totalPage. The query button and the
 * static INSPECT_FINISH flag, checked in onResume, clear the list and reload from page 1. The type
 * comes back from AttrListActivity in onActivityResult, and clicking a finished entry opens
 * ShopCheckDetailActivity.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.syrabex.common.utils.StatusBarUtil;
import cn.com.syrabex.common.widget.TimePickerDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.bean.AttrValueResponse;
import com.zc.sq.shop.bean.ShopSignBean;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.ui.mine.shouhou.select.AttrListActivity;
import com.zc.sq.shop.utils.SpUtils;
import com.zc.sq.shop.utils.ZCUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

/**
 * 店招申请
 */
public class ShopSignActivity extends BaseActivity  implements View.OnClickListener  {

    /**
     * One-based page to request next; load-more raises it, a failed load-more lowers it, and every
     * restart resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Page count taken from the last successful response; starting at 1 means load-more before the
     * first reply only shows the no-more toast.
     */
    private int totalPage  = 1;
    private Toolbar toolbar;
    private RecyclerView mRecyclerView;
    private TextView toolbar_title,tv_start_date,tv_stop_date,tv_query;
    private SmartRefreshLayout refreshLayout;
    private ImageView iv_delete_date,mIvClearShopsign;

    private TextView mEtShopSignTypeId;
    /**
     * Sent as-is to the server: null before any type is picked, an empty string after the clear
     * button.
     */
    private String shopSignTypeId;
    private ShopsignAdapter shopsignAdapter;
    /**
     * The same list instance goes to ShopsignAdapter, so addAll or clear here plus
     * notifyDataSetChanged updates the rows.
     */
    private List<ShopSignBean.ResultBean> resultList = new ArrayList<>();
    /**
     * When onResume finds this true, it resets it to false and reloads the list from page 1.
     */
    public static boolean INSPECT_FINISH = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopsign_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        toolbar_title= findViewById(R.id.toolbar_title);
        toolbar= findViewById(R.id.toolbar);
        mEtShopSignTypeId= findViewById(R.id.tv_select);
        tv_query= findViewById(R.id.tv_query);
        tv_start_date= findViewById(R.id.tv_start_date);
        tv_stop_date= findViewById(R.id.tv_stop_date);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.sSmartRefreshLayout);
        mRecyclerView= findViewById(R.id.mRecyclerView);
        iv_delete_date= findViewById(R.id.iv_delete_date);
        mIvClearShopsign= findViewById(R.id.iv_clear_shopsign);

        initActionBar(toolbar, R.drawable.icon_black_back,false);
        toolbar_title.setText("店招申请");

        mIvClearShopsign.setOnClickListener(this);
        mEtShopSignTypeId.setOnClickListener(this);
        tv_query.setOnClickListener(this);
        tv_start_date.setOnClickListener(this);
        tv_stop_date.setOnClickListener(this);
        iv_delete_date.setOnClickListener(this);
        // Pull-to-refresh is turned off; new results come from the query button or from load-more
        // at the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With totalPage 3, pageNo 3 shows the toast and stops the spinner after 500 ms,
                // while pageNo 2 becomes 3 and is fetched.
                if(pageNo >= totalPage){
                    showToast("没有更多内容了");
                    refreshLayout.finishLoadMore(500);
                }else {
                    pageNo++;
                    getData();
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shopsignAdapter = new ShopsignAdapter(resultList);
        shopsignAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("id", resultList.get(position).getId());
                // Only finished applications open the detail page
                if(!TextUtils.isEmpty(resultList.get(position).getFinishSign())){
                    // The detail page gets the id, type "look", a title and the current user's
                    // operator company id.
                    intent.setClass(ShopSignActivity.this, ShopCheckDetailActivity.class);
                    intent.putExtra("id", resultList.get(position).getId());
                    intent.putExtra("type", "look");
                    intent.putExtra("title", "店招申请详情");
                    intent.putExtra("comId", getMLoginManager().getUser().getCurrentOperatorComId());
                    startActivity(intent);
                }

            }
        });
        mRecyclerView.setAdapter(shopsignAdapter);
        // The first load runs with empty date texts and a null type.
        getData();
    }

    /**
     * Results are appended, never replaced, so a caller starting over must clear resultList and
     * set pageNo to 1 first.
     */
    private void getData() {
        showProgressDialog("正在查询");
       getMService().ShopsignList(pageNo,tv_start_date.getText().toString(),tv_stop_date.getText().toString(),shopSignTypeId,App.getAccessToken(),App.getCompanyId()).enqueue(new HICallback() {
          @Override
          public void onSuccess(Call<String> call, String s) {
              dismissProgressDialog();
              // The load-more spinner stops whatever the outcome, so the next load-more gesture is
              // accepted.
              refreshLayout.finishLoadMore();
              ShopSignBean shopSignBean = ParseUtils.parseJson(s, ShopSignBean.class);
              // State "1" means success; only then is totalPage updated and rows added, otherwise
              // the server message is shown.
              if (shopSignBean.getState().equals("1")){
                  Log.e("hel", "店招申请: "+s );
                  totalPage = shopSignBean.getTotalPage();
                  // Only an empty first page gets a toast; a later empty page silently adds
                  // nothing.
                  if(pageNo== 1 && shopSignBean.getResult().size() == 0)
                      showToast("没有数据");
                  resultList.addAll(shopSignBean.getResult());
                  shopsignAdapter.notifyDataSetChanged();
              }else {
                  ZCUtils.showMsg(ShopSignActivity.this,shopSignBean.getMessage());
              }

          }

          @Override
          public void onError(Call<String> call, int i, String s) {
              dismissProgressDialog();
              refreshLayout.finishLoadMore();
              // Undoes the load-more increment so the failed page is requested again next time;
              // for example, a failing page 3 sets pageNo back to 2.
              if (pageNo > 1) pageNo--;
              showToast(s);
          }
      });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_shopsign:
                // Resets the page and type but neither clears the list nor fetches; the change
                // takes effect on the next query.
                pageNo = 1;
                mEtShopSignTypeId.setText("");
                shopSignTypeId = "";
                break;
            case R.id.tv_select:
                // Passes type 4 and the current type text under slectvaule; the choice returns to
                // onActivityResult under request code 1.
                startActivityForResult(new Intent(mContext,AttrListActivity.class).putExtra("type",4).putExtra("slectvaule",mEtShopSignTypeId.getText().toString().trim()),1);
                break;
            case R.id.tv_query:
                pageNo = 1;
                resultList.clear();
                getData();
                break;
            case R.id.iv_delete_date:
                // Like the type clear, this leaves the shown rows alone until the next query.
                pageNo = 1;
                tv_start_date.setText("");
                tv_stop_date.setText("");
                break;
            case R.id.tv_start_date:
                final TimePickerDialog startDialog = new TimePickerDialog(mContext);
                startDialog.showDatePickerDialog();
                startDialog.setOnSelectTimeListener(new TimePickerDialog.OnSelectTimeListener() {
                    @Override
                    public void onSureClick() {
                        // Zero-pads into year-month-day form: year 1, month 3, day 5 gives
                        // "0001-03-05", which getData later sends as the start date.
                        String date = String.format(Locale.getDefault(), "%04d-%02d-%02d",
                                startDialog.getYear(),startDialog.getMonth(), startDialog.getDay());
                        tv_start_date.setText(date);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
            case R.id.tv_stop_date:
                final TimePickerDialog stopDialog = new TimePickerDialog(mContext);
                stopDialog.showDatePickerDialog();
                stopDialog.setOnSelectTimeListener(new TimePickerDialog.OnSelectTimeListener() {
                    @Override
                    public void onSureClick() {
                        // Same format as the start date; this text is sent as the stop date.
                        String date = String.format(Locale.getDefault(), "%04d-%02d-%02d",
                                stopDialog.getYear(),stopDialog.getMonth(), stopDialog.getDay());
                        tv_stop_date.setText(date);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4 with data is accepted; the first entry supplies both the shown name
        // and the id, and an empty list keeps the old choice.
        if (requestCode == 1 && resultCode ==4 && data != null) {
            ArrayList<AttrValueResponse> typelist = data.getParcelableArrayListExtra("typelist");
            if (typelist != null && typelist.size() != 0) {
                mEtShopSignTypeId.setText(typelist.get(0).getName());
                shopSignTypeId = typelist.get(0).getId();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(INSPECT_FINISH) {
            INSPECT_FINISH = false;
            pageNo = 1;
            showProgressDialog("正在加载");
            resultList.clear();
            getData();
        }
    }
}
