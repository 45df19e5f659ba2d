/*
 * Walks the user through three steps (province, then city, then county) and keeps track of the
 * current step only through the toolbar title text. Each step loads a paged list through the
 * shared hiCallback, which appends each page to addressDatas and stores totalPage. Load-more
 * increments pageNo and fetches the next page for the current step. Tapping an item stores its id
 * and name, empties the list, resets pageNo to 1, advances the title and fetches the next level. A
 * tap at the county step returns all six ids and names with result code 2.
 */
package com.zc.sq.shop.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.syrabex.common.utils.DensityUtils;
import cn.com.syrabex.common.utils.OutdatedUtils;
import cn.com.syrabex.common.utils.StatusBarUtil;
import cn.com.syrabex.common.widget.DividerDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.ui.mine.shopsign.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public class SSXActivity extends BaseActivity {

    private ImageView iv_back_btn;
    private AppCompatTextView toolbar_title;

    private SmartRefreshLayout refreshLayout;

    /**
     * pageNo is the page last requested for the current level. totalPage comes from the last
     * successful response and starts at 1, so load-more reports that there is nothing more until
     * the first page arrives.
     */
    private int pageNo = 1;
    private int totalPage = 1;

    private RecyclerView mRecyclerView;
    private AddressSSXAdapter addressAdapter;
    private List<AddressSSXBean.DetailBean> addressDatas = new ArrayList<>();

    /**
     * Ids and names picked at earlier steps. provinceId feeds getCity, cityId feeds getCounty, and
     * all six are returned at the end.
     */
    private String provinceId;
    private String cityId;
    private String countyId;

    private String provinceName;
    private String cityName;
    private String countyName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_ssx;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        iv_back_btn = findViewById(R.id.iv_back_btn);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("选择省份");
        refreshLayout = findViewById(R.id.sSmartRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        iv_back_btn.setOnClickListener(this);
        // Pull-to-refresh is switched off, so only load-more at the bottom fetches further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 3, pulls at pageNo 1 and 2 fetch pages 2 and 3. The next
                // pull finds 3 >= 3, shows the toast and ends the load-more after 500 ms.
                if (pageNo >= totalPage) {
                    showToast("没有更多内容了");
                    refreshLayout.finishLoadMore(500);
                } else {
                    pageNo++;
                    // The current step is read back from the toolbar title, so these texts must
                    // match the ones the item listener sets, character for character.
                    if (toolbar_title.getText().toString().equals("选择省份")) {
                        getProvice();
                    } else if (toolbar_title.getText().toString().equals("选择城市")){
                        getCity();
                    }else if (toolbar_title.getText().toString().equals("选择县区")){
                        getCounty();
                    }

                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(
                new DividerDecoration(OutdatedUtils.getColor(mContext, R.color.bg_color), DensityUtils.dp2px(mContext, 1)));

         addressAdapter = new AddressSSXAdapter(addressDatas);
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                if (toolbar_title.getText().toString().equals("选择省份")) {
                    toolbar_title.setText("选择城市");
                    provinceName = addressDatas.get(i).getName();
                    provinceId = addressDatas.get(i).getId();
                    // Clearing before the fetch drops the previous level's rows. The new level's
                    // pages then start from an empty list, and tap positions index only new
                    // entries.
                    addressDatas.clear();
                    addressAdapter.notifyDataSetChanged();
                    // Each level restarts paging at 1. totalPage keeps the previous level's value
                    // until the new first page is parsed.
                    pageNo = 1;
                    getCity();
                } else if (toolbar_title.getText().toString().equals("选择城市")){
                    toolbar_title.setText("选择县区");
                    cityId = addressDatas.get(i).getId();
                    cityName = addressDatas.get(i).getName();
                    addressDatas.clear();
                    addressAdapter.notifyDataSetChanged();
                    pageNo = 1;
                    getCounty();
                }else if (toolbar_title.getText().toString().equals("选择县区")){
                    countyId = addressDatas.get(i).getId();
                    countyName = addressDatas.get(i).getName();
                    //返回省市县区
                    Intent intent = new Intent();
                    intent.putExtra("provinceId",provinceId);
                    intent.putExtra("provinceName",provinceName);
                    intent.putExtra("cityId",cityId);
                    intent.putExtra("cityName",cityName);
                    intent.putExtra("countyId",countyId);
                    intent.putExtra("countyName",countyName);
                    // The final tap returns all three ids and names with result code 2 and closes
                    // the picker.
                    setResult(2, intent);
                    finish();
                }
            }
        });
        mRecyclerView.setAdapter(addressAdapter);
        getProvice();

    }

    /**
     * One callback serves all three levels. Each response is appended to whatever list is current,
     * and its totalPage replaces the stored one.
     */
    HICallback hiCallback = new HICallback() {
        @Override
        public void onSuccess(Call<String> call, String result) {
            dismissProgressDialog();
            refreshLayout.finishLoadMore();
            AddressSSXBean addressSSXBean = ParseUtils.parseJson(result, AddressSSXBean.class);
            totalPage = addressSSXBean.getTotalPage();
            addressDatas.addAll(addressSSXBean.getDetail());
            addressAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Call<String> call, int statusCode, String message) {
            dismissProgressDialog();
            refreshLayout.finishLoadMore();
            // A failed page request undoes the pageNo increment made in onLoadMore, so the next
            // pull retries that same page. Page 1 stays at 1. Example: a failure on page 2 sets
            // pageNo back to 1, and the next pull requests page 2 again.
            if (pageNo > 1) pageNo--;
            showToast(message);
        }
    };

    private void getProvice() {
        showProgressDialog("正在查询");
        getMService().searchProvice(pageNo, App.getAccessToken(), App.getCompanyId()).enqueue(hiCallback);
    }

    private void getCity() {
        showProgressDialog("正在查询");
        getMService().searchCity(pageNo, provinceId, App.getAccessToken(), App.getCompanyId()).enqueue(hiCallback);
    }

    private void getCounty() {
        showProgressDialog("正在查询");
        getMService().searchCounty(pageNo,cityId, App.getAccessToken(), App.getCompanyId()).enqueue(hiCallback);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_btn:
                finish();
                break;
        }
    }
}
