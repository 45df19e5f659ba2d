/*
 * Reacts to taps on the store-photo grid. The add cell opens a camera-or-album choice while
 * editing is allowed. Any other cell opens ImagePrewDelActivity on the current images for preview
 * or removal, and the result comes back under REQUEST_CODE_PREVIEW.
 */
package com.zc.sq.shop.ui.mine.store

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.zc.sq.shop.adapter.ImagePickerAdapter1
import com.zc.sq.shop.ui.album.ImagePrewDelActivity
import com.zc.sq.shop.ui.album.SelectDialog

/** 门店照片：“+” 选图，点已有照片预览/删除。 */
class StorePhotoClickListener(private val activity: MyStoreInfoActivity) :
    ImagePickerAdapter1.OnRecyclerViewItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        if (position == activity.IMAGE_ITEM_ADD) {
            // When showBtns is off the store has been submitted, so no more pictures may be added.
            if (activity.showBtns) {
                activity.showDialog(object : SelectDialog.SelectDialogListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Store photos count against selImageList and come back under
                        // REQUEST_CODE_SELECT, unlike licence pictures.
                        pickStoreImages(activity, position, activity.selImageList!!.size, activity.REQUEST_CODE_SELECT)
                    }
                }, listOf("拍照", "相册"))
            } else {
                activity.showToast("已经提交，不可上传！")
            }
        } else {
            val intent = Intent(activity, ImagePrewDelActivity::class.java)
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, activity.adapter!!.images as ArrayList<ImageItem>)
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
            intent.putExtra("currentPosition", position)
            activity.startActivityForResult(intent, activity.REQUEST_CODE_PREVIEW)
        }
    }
}
