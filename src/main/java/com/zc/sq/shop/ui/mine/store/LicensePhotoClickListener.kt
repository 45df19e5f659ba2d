/*
 * Handles taps on the license-photo grid of MyStoreInfoActivity. The add slot offers a take-photo
 * or album choice handled by LicensePhotoSourceListener, or shows a toast when showBtns is false.
 * Any other slot opens ImagePrewDelActivity on the adapter's images and expects a result under
 * REQUEST_CODE_PREVIEW1.
 */
package com.zc.sq.shop.ui.mine.store

import android.content.Intent
import android.view.View

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.zc.sq.shop.adapter.ImagePickerAdapter1
import com.zc.sq.shop.ui.album.ImagePrewDelActivity

import java.util.ArrayList

class LicensePhotoClickListener(val mactiy: MyStoreInfoActivity):ImagePickerAdapter1.OnRecyclerViewItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        if (position == mactiy.IMAGE_ITEM_ADD1) {
            val names: MutableList<String> = ArrayList()
            names.add("拍照")
            names.add("相册")
            if(mactiy.showBtns){
                mactiy.showDialog(LicensePhotoSourceListener(this), names)
            }else{
                mactiy.showToast("已经提交，不可上传！")
            }

        } else {
            val intent = Intent(mactiy, ImagePrewDelActivity::class.java)
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mactiy.adapter1!!.images as ArrayList<ImageItem>)
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)

            // The tapped position is sent a second time under the plain key "currentPosition",
            // next to the picker's own selected-position key.
            intent.putExtra("currentPosition", position)
            mactiy.startActivityForResult(intent, mactiy.REQUEST_CODE_PREVIEW1)
        }
    }
}
