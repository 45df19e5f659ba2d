/*
 * Shows the shop's order addresses in a list and lets the user either send one back to the calling
 * screen or add or edit one. initView wires the views and the adapter and then calls getData,
 * which appends the server's addresses to addressDatas. Tapping a row asks for confirmation and,
 * on confirm, returns that address's fields with result code 2. The add button and each row's edit
 * area open AddAddressActivity under request code 1. A return from it with result code 4 clears
 * the list and fetches it again.
 */
package com.zc.sq.shop.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.syrabex.common.utils.DensityUtils;
import cn.com.syrabex.common.utils.OutdatedUtils;
import cn.com.syrabex.common.utils.StatusBarUtil;
import cn.com.syrabex.common.widget.DividerDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.ui.mine.shopsign.ParseUtils;
import com.zc.sq.shop.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_btn;
    private TextView tv_add;
    private RecyclerView mRecyclerView;
    private AddressAdapter addressAdapter;
    /**
     * The same list instance is handed to AddressAdapter, so rows change by editing this list and
     * then calling notifyDataSetChanged. Click positions index straight into it.
     */
    private List<AddressBean.DataBean> addressDatas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        iv_back_btn = findViewById(R.id.iv_back_btn);
        tv_add = findViewById(R.id.tv_add);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        iv_back_btn.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(
                new DividerDecoration(OutdatedUtils.getColor(mContext, R.color.bg_color), DensityUtils.dp2px(mContext, 1)));

        addressAdapter = new AddressAdapter(addressDatas);
        // Fires for child views the adapter registered, which is each row's edit area. It opens
        // the editor in update mode with that row's id, under request code 1 so onActivityResult
        // can react.
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                intent.putExtra("type", "update");
                intent.putExtra("id", addressDatas.get(position).getId());
                startActivityForResult(intent, 1);
            }
        });
        // Tapping a row body asks before handing the address back. Both dialog buttons close this
        // screen, but only confirm sets a result.
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                DialogHelper.getConfirmDialog(AddressActivity.this, "温馨提示", "是否确认修改订单收货地址？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.putExtra("provinceName", addressDatas.get(position).getProvinceName());
                        intent.putExtra("cityName", addressDatas.get(position).getCityName());
                        intent.putExtra("countyName", addressDatas.get(position).getCountyName());
                        intent.putExtra("address", addressDatas.get(position).getAddress());
                        intent.putExtra("linkPersonnelName", addressDatas.get(position).getLinkPersonnelName());
                        intent.putExtra("mobileTel", addressDatas.get(position).getMobileTel1());
                        // The caller receives result code 2 with these six extras. The phone is
                        // read from getMobileTel1 but is sent under the key mobileTel.
                        setResult(2, intent);
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).show();

            }
        });
        mRecyclerView.setAdapter(addressAdapter);
        getData();

    }

    /**
     * Requests every order address for the current token and company and appends them to
     * addressDatas. It does not clear the list itself, so a caller that reloads must clear it
     * first, as onActivityResult does.
     */
    private void getData() {
        showProgressDialog("正在查询");
        getMService().getShopOrderAddresses(App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String result) {
                Log.e("hel", "onSuccess: " + result);
                dismissProgressDialog();
                AddressBean addressBean = ParseUtils.parseJson(result, AddressBean.class);
                addressDatas.addAll(addressBean.getData());
                addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call<String> call, int statusCode, String message) {
                // On failure the progress dialog is still dismissed, the list is left as it was,
                // and the server message is shown.
                dismissProgressDialog();
                showToast(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_btn:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("type", "add");
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the add or edit screen (request 1) with result code 4 reloads. The
        // list is cleared before getData because getData appends.
        if (requestCode == 1 && resultCode == 4) {
            addressDatas.clear();
            getData();
        }
    }
}
