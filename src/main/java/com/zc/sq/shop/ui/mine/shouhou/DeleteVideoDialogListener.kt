/*
 * Confirm-button handler for the delete-video dialog: it hands the activity's current videoUrls to
 * the activity's deleteVideo and ignores which button index was reported.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.content.DialogInterface

class DeleteVideoDialogListener(private val listener: DeleteVideoLongClickListener) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        listener.activity.deleteVideo(listener.activity.videoUrls)
    }
}
