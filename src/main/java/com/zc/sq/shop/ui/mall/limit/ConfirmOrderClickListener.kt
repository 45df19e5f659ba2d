/*
 * Click handler that shows a loading dialog and then enqueues the confirm-order request, whose
 * callback dismisses the dialog.
 */
package com.zc.sq.shop.ui.mall.limit

import android.view.View

class ConfirmOrderClickListener(val activity: LimitKillDetailActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        activity.showProgressDialog("加载中...")
        activity.mService!!.LimitGoodsConfirmOrder()!!.enqueue(ConfirmOrderCallback(this))
    }

}
