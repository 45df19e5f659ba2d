/*
 * Binds each ShopSignBean.ResultBean to an item_shopsign row and drives a per-row action button
 * whose label, visibility and enabled state come from step, finishSign, checkSign and
 * shopSignCheckFinishSign. The click handler branches on the label set during binding: "提交" asks
 * for confirmation and calls ShopFinish, and on state 1 sets finishSign to "1" and rebinds; any
 * other label opens ShopInspectItemActivity with extras chosen by re-running the binding checks.
 * Because clicks read the button text, labels in binding and click must stay identical.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.bean.ShopSignBean;
import com.zc.sq.shop.http.HICallback;
import com.zc.sq.shop.http.HiApi;
import com.zc.sq.shop.utils.DialogHelper;

import java.util.List;

import retrofit2.Call;

public class ShopsignAdapter extends BaseQuickAdapter<ShopSignBean.ResultBean, BaseViewHolder> {
    public ShopsignAdapter(List<ShopSignBean.ResultBean> data) {
        // The data list goes to the base adapter, which calls convert once per visible position.
        super(R.layout.item_shopsign, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ShopSignBean.ResultBean item) {
        // Raw string values go straight to the row views with no formatting.
        holder.setText(R.id.item_tvDate, item.getDates());
        holder.setText(R.id.item_tvId, item.getNumber());
        holder.setText(R.id.item_tvComName, item.getComName());
        holder.setText(R.id.item_tvClientName, item.getClientName());
        holder.setText(R.id.item_tvClientSecondClientName, item.getClientSecondClientName());
        holder.setText(R.id.item_tvShopSignType, item.getShopSignType());
        // Final so the anonymous click listener below can read the same button.
        final TextView item_bt_next = holder.getView(R.id.item_bt_next);
        // Only step "3" shows the button; e.g. finishSign "1", shopSignCheckFinishSign null and
        // checkSign "1" yields enabled "生成验收", while checkSign "0" yields disabled "未审核".
        if (!TextUtils.isEmpty(item.getStep())) {
            if (item.getStep().equals("3")) {
                if (!TextUtils.isEmpty(item.getFinishSign())) {
                    if (item.getFinishSign().equals("1")) {
                        // With a check-finish value present and checkSign "1", any value but "0"
                        // shows "查看验收", while "0" hides the button.
                        if (item.getShopSignCheckFinishSign() != null) {
                            if (item.getCheckSign().equals("1")) {
                                if (!item.getShopSignCheckFinishSign().equals("0")) {
                                    item_bt_next.setVisibility(View.VISIBLE);
                                    item_bt_next.setEnabled(true);
                                    item_bt_next.setText("查看验收");
                                } else {
                                    item_bt_next.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                item_bt_next.setVisibility(View.VISIBLE);
                                item_bt_next.setEnabled(false);
                                item_bt_next.setText("未审核");
                            }

                        } else {
                            if (item.getCheckSign().equals("1")) {
                                item_bt_next.setVisibility(View.VISIBLE);
                                item_bt_next.setText("生成验收");
                                item_bt_next.setEnabled(true);
                            } else {
                                item_bt_next.setVisibility(View.VISIBLE);
                                item_bt_next.setEnabled(false);
                                item_bt_next.setText("未审核");
                            }
                        }

                    } else {
                        // A finishSign other than "1", or an empty one below, offers "提交" so the
                        // record can be finished.
                        item_bt_next.setVisibility(View.VISIBLE);
                        item_bt_next.setText("提交");
                        item_bt_next.setEnabled(true);
                    }
                } else {
                    item_bt_next.setVisibility(View.VISIBLE);
                    item_bt_next.setText("提交");
                    item_bt_next.setEnabled(true);
                }
            } else {
                // Each branch sets visibility explicitly because recycled row views keep the
                // previous item's state.
                item_bt_next.setVisibility(View.INVISIBLE);
            }
        } else {
            item_bt_next.setVisibility(View.INVISIBLE);
        }
        // Re-set on every bind, replacing the listener a recycled view held for an earlier item.
        item_bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_bt_next.getText().toString().equals("提交")) {
                    DialogHelper.getConfirmDialog(mContext, "是否提交?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new HiApi().getApiService().ShopFinish(item.getId(), App.getAccessToken(), App.getCompanyId())
                                    .enqueue(new HICallback() {
                                        @Override
                                        public void onSuccess(Call<String> call, String response) {
                                            try {
                                                BaseBean baseBean = ParseUtils.parseJson(response, BaseBean.class);
                                                // On state 1 the local item is marked finished and
                                                // the list rebound, so the row moves to its review
                                                // label without a reload.
                                                if (baseBean.getState() == 1) {
                                                    ToastUtils.showShort("提交成功");
                                                    item.setFinishSign("1");
                                                    notifyDataSetChanged();
                                                } else {
                                                    ToastUtils.showShort(baseBean.getMessage());
                                                }
                                            } catch (Exception ignored) {

                                            }
                                        }

                                        @Override
                                        public void onError(Call<String> call, int code, String errorMsg) {
                                            ToastUtils.showShort(errorMsg);
                                        }
                                    });
                        }
                    }).show();
                } else {
                    Intent intent = new Intent(mContext, ShopInspectItemActivity.class);
                    // Extras mirror the binding tree: check-finish "2" with checkSign "1" sends
                    // shopSignCheckId and "check"; check-finish null with checkSign "1" sends the
                    // item id and "upload".
                    if (!TextUtils.isEmpty(item.getStep()) && item.getStep().equals("3")) {
                        if (!TextUtils.isEmpty(item.getFinishSign())) {
                            if (item.getShopSignCheckFinishSign() != null) {
                                if (item.getCheckSign().equals("1")) {
                                    if (!item.getShopSignCheckFinishSign().equals("0")) {
                                        intent.putExtra("id", item.getShopSignCheckId());
                                        intent.putExtra("type", "check");
                                    }
                                }
                            } else {
                                if (item.getCheckSign().equals("1")) {
                                    intent.putExtra("id", item.getId());
                                    intent.putExtra("type", "upload");
                                }
                            }
                        }
                    }
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
