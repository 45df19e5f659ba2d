/*
 * Runs the add/edit shipping-address form. initView decides the mode from the "type" extra and
 * wires the buttons. In edit mode it also stores the id and calls load(), which fills the form and
 * the region ids from the server. The region can also come back from the SSX picker through
 * onActivityResult. save() validates, posts the address, and in edit mode chains delete() on the
 * stored id. done() is the one exit that sets result 4, so a failure leaves the page open, except
 * when a delete fails after a save.
 */
package com.zc.sq.shop.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.syrabex.common.utils.RegexUtils;
import cn.com.syrabex.common.utils.StatusBarUtil;

import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.ui.mine.shopsign.ParseUtils;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

/**
 * 新增 / 编辑收货地址（extra "type" = "add" | "update"，编辑时带 "id"）。保存或删除成功后 setResult(4)。
 * 保存接口没有 id 参数，所以编辑 = 按新内容保存一条，再删除原来那条（删除失败也关闭本页）。
 */
public class AddAddressActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult; the picker's result code checked there is also 2,
     * but the two values are compared separately.
     */
    private static final int REQUEST_SSX = 2;
    private EditText etName, etPhone, etAddress;
    private TextView tvSsx;
    private CheckBox cbDefault;
    /**
     * "" means add mode. If an update intent carries no "id", getStringExtra gives null, and
     * TextUtils.isEmpty(null) is true, so save() behaves as an add.
     */
    private String id = "";
    /**
     * These start empty, and save() refuses until countyId is set, which only load() or a picker
     * result does.
     */
    private String provinceId = "", cityId = "", countyId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etAddress = findViewById(R.id.et_address);
        tvSsx = findViewById(R.id.tv_ssx);
        cbDefault = findViewById(R.id.cb_default);
        TextView title = findViewById(R.id.toolbar_title);
        // A missing or other "type" value counts as add, which hides the delete button and skips
        // load().
        boolean update = "update".equals(getIntent().getStringExtra("type"));
        title.setText(update ? "编辑收货地址" : "新增收货地址");
        findViewById(R.id.iv_back_btn).setOnClickListener(v -> finish());
        tvSsx.setOnClickListener(v -> startActivityForResult(new Intent(this, SSXActivity.class), REQUEST_SSX));
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
        View delete = findViewById(R.id.tv_delete);
        delete.setVisibility(update ? View.VISIBLE : View.GONE);
        // Passing "删除成功" rather than "保存成功" makes a failed delete show the error and keep the page
        // open.
        delete.setOnClickListener(v -> new AlertDialog.Builder(this).setMessage("确定删除该地址吗？")
                .setPositiveButton("确定", (d, w) -> delete(id, "删除成功"))
                .setNegativeButton("取消", null).show());
        // id must be set before load(), which queries by it. The delete lambda reads the field
        // when clicked, so it sees this value.
        if (update) {
            id = getIntent().getStringExtra("id");
            load();
        }
    }

    private void load() {
        showProgressDialog("正在查询");
        getMService().getShopAddressById(id, App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String result) {
                dismissProgressDialog();
                // On a null parse the progress dialog is already dismissed and the form simply
                // stays empty.
                AddressBean.DataBean bean = ParseUtils.parseJson(result, AddressBean.DataBean.class);
                if (bean == null) return;
                etName.setText(bean.getLinkPersonnelName());
                etPhone.setText(bean.getMobileTel1());
                etAddress.setText(bean.getAddress());
                // Same name concatenation as onActivityResult, so the field reads identically
                // whichever source filled it.
                tvSsx.setText(bean.getProvinceName() + bean.getCityName() + bean.getCountyName());
                provinceId = bean.getProvinceId();
                cityId = bean.getCityId();
                countyId = bean.getCountyId();
                cbDefault.setChecked("1".equals(bean.getFirstSign()));
            }

            @Override
            public void onError(Call<String> call, int code, String message) {
                dismissProgressDialog();
                showToast(message);
            }
        });
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // The first failing check wins. For example, an empty name with a bad phone shows only
        // "请输入收货人". The region is judged by countyId alone.
        String error = TextUtils.isEmpty(name) ? "请输入收货人"
                : !RegexUtils.checkMobile(phone) ? "请输入正确的手机号码！"
                : TextUtils.isEmpty(countyId) ? "请选择省市县"
                : TextUtils.isEmpty(address) ? "请输入详细地址" : null;
        if (error != null) {
            showToast(error);
            return;
        }
        showProgressDialog("保存中...");
        // No address id is sent, so every save creates a record. The default flag goes as "1" or
        // "0", matching the "1" that load() reads from firstSign.
        getMService().saveShopAddress(phone, address, provinceId, cityId, countyId, name, cbDefault.isChecked() ? "1" : "0",
                App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String result) {
                // The progress dialog stays up across the chained delete; done() or delete()'s
                // error branch dismisses it.
                if (TextUtils.isEmpty(id)) {
                    done("保存成功");
                } else {
                    delete(id, "保存成功");
                }
            }

            @Override
            public void onError(Call<String> call, int code, String message) {
                dismissProgressDialog();
                showToast(message);
            }
        });
    }

    /**
     * message is both the success text and a mode flag: "保存成功" means save() already created the
     * new address.
     */
    private void delete(String addressId, String message) {
        getMService().deleteShopAddress(addressId, App.getAccessToken(), App.getCompanyId()).enqueue(new HICallback() {
            @Override
            public void onSuccess(Call<String> call, String result) {
                done(message);
            }

            @Override
            public void onError(Call<String> call, int code, String msg) {
                if ("保存成功".equals(message)) {   // 新地址已保存：关闭本页，免得再保存又多出一条
                    // Here the server's error text is toasted instead of a success message, yet
                    // result 4 is still set so the caller sees the change.
                    done(msg);
                    return;
                }
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    /**
     * Result code 4 is the only result this screen sets. Leaving by the back button finishes
     * without it, so the caller gets RESULT_CANCELED.
     */
    private void done(String message) {
        dismissProgressDialog();
        showToast(message);
        setResult(4);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker (other code or null data) leaves the previous region and ids
        // untouched.
        if (requestCode == REQUEST_SSX && resultCode == 2 && data != null) {
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            countyId = data.getStringExtra("countyId");
            tvSsx.setText(data.getStringExtra("provinceName") + data.getStringExtra("cityName") + data.getStringExtra("countyName"));
        }
    }
}
