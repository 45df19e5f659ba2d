/*
 * Handles the photo-source choice for licence pictures. It shares pickStoreImages with the
 * store-photo picker, which opens the image grid limited to the pictures still allowed.
 */
package com.zc.sq.shop.ui.mine.store

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.ui.ImageGridActivity
import com.zc.sq.shop.ui.album.SelectDialog

/** 证照照片：拍照（0）或相册（1）。 */
class LicensePhotoSourceListener(private val photoClickListener: LicensePhotoClickListener) :
    SelectDialog.SelectDialogListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val activity = photoClickListener.mactiy
        // Licence pictures count against selImageList1 and come back under REQUEST_CODE_SELECT1.
        pickStoreImages(activity, position, activity.selImageList1!!.size, activity.REQUEST_CODE_SELECT1)
    }
}

/** 打开图片选择（position 0 直接拍照），最多补足到 maxImgCount 张。 */
internal fun pickStoreImages(activity: MyStoreInfoActivity, position: Int, selected: Int, requestCode: Int) {
    // If maxImgCount were 9 and 3 were already chosen, the picker would allow 6 more.
    ImagePicker.getInstance().selectLimit = activity.maxImgCount - selected
    val intent = Intent(activity.mContext, ImageGridActivity::class.java)
    if (position == 0) intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true)
    activity.startActivityForResult(intent, requestCode)
}
