/*
 * Runs when the cancel confirmation, opened by SaveClickListener while the save button reads "撤销",
 * is accepted. It shows a progress dialog and asks the service to cancel the record with the
 * activity's id. On success it closes the activity; on error it only hides the dialog.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.content.DialogInterface
import com.zc.sq.shop.http.HICallback
import retrofit2.Call

class CancelDialogListener(private val listener: SaveClickListener) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        listener.activity.showProgressDialog("撤销中...")
        // The activity's mService must already be set, because the !! assertion throws if it is
        // null.
        listener.activity.mService!!.shouhouCancel(listener.activity.id)
            .enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String?>?, data: String?) {
                    listener.activity.dismissProgressDialog()
                    listener.activity.showToast("撤销成功！")
                    listener.activity.finish()
                }

                override fun onError(
                    call: Call<String?>?,
                    code: Int,
                    msg: String?
                ) {
                    listener.activity.dismissProgressDialog()
                    // A null message gives no toast, so the user only sees the progress dialog
                    // disappear.
                    msg?.let {
                        listener.activity.showToast(it)
                    }
                }
            })
    }
}
