/*
 * On a long press, shows a confirm dialog asking whether to delete the video. The dialog is wired
 * to DeleteVideoDialogListener, which reaches the activity through this listener.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.view.View
import com.zc.sq.shop.utils.DialogHelper

class DeleteVideoLongClickListener(val activity: AddShouHouActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        DialogHelper.getConfirmDialog(
            activity,
            "是否删除该视频？",
            DeleteVideoDialogListener(this)
        )
            .show()
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}
