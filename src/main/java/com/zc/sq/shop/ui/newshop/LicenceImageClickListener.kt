/*
 * Reacts to taps in the licence image grid. A tap on the add slot (position equal to
 * IMAGE_ITEM_ADD1) offers camera or album and launches ImageGridActivity with
 * REQUEST_CODE_SELECT1. A tap on any other slot opens ImagePrewDelActivity on the adapter's images
 * with REQUEST_CODE_PREVIEW1. Adding is offered only while the submit button still reads "提交";
 * otherwise a toast refuses the upload. Both results come back through the activity's
 * onActivityResult, keyed by those request codes.
 */
package com.zc.sq.shop.ui.newshop

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ImagePickerAdapter1
import com.zc.sq.shop.ui.album.ImagePrewDelActivity
import com.zc.sq.shop.ui.album.SelectDialog

class LicenceImageClickListener(private val activity: AddNewShopActivity) :
    ImagePickerAdapter1.OnRecyclerViewItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        if (position == activity.IMAGE_ITEM_ADD1) {
            val list = ArrayList<String>()
            list.add("拍照")
            list.add("相册")

            val submitBtn = activity.findViewById<TextView>(R.id.tv_submit_btn)
            val btnStr = submitBtn.getText().toString()
            // The submit button's text serves as the submitted flag. Once it reads anything other
            // than "提交" (after trimming), new images are refused.
            if (btnStr.trim() == "提交") {
                activity.showDialog(object : SelectDialog.SelectDialogListener {
                    override fun onItemClick(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // This position is the dialog row, not the grid slot, and it follows the
                        // order of list: 0 is "拍照" and 1 is "相册". Any other row does nothing.
                        when (position) {
                            0 -> {
                                // The limit is the remaining capacity: with maxImgCount 3 and one
                                // image in selImageList1, the user may pick 2. selImageList1 must
                                // be non-null here, or the !! throws.
                                ImagePicker.getInstance()
                                    .setSelectLimit(activity.maxImgCount - activity.selImageList1!!.size)
                                val intent1 = Intent(activity.mContext, ImageGridActivity::class.java)
                                // This extra is the only difference from the album branch. Both
                                // branches use REQUEST_CODE_SELECT1, so the result arrives under
                                // the same code either way.
                                intent1.putExtra(
                                    ImageGridActivity.EXTRAS_TAKE_PICKERS,
                                    true
                                ) // 是否是直接打开相机
                                activity.startActivityForResult(
                                    intent1,
                                    activity.REQUEST_CODE_SELECT1
                                )
                            }

                            1 -> {
                                ImagePicker.getInstance()
                                    .setSelectLimit(activity.maxImgCount - activity.selImageList1!!.size)
                                val intent = Intent(activity.mContext, ImageGridActivity::class.java)
                                activity.startActivityForResult(
                                    intent,
                                    activity.REQUEST_CODE_SELECT1
                                )
                            }
                        }
                    }
                }, list)
            } else {
                activity.showToast("已经提交，不可上传！")
            }
        } else {
            /*打开预览*/
            val intentPreview = Intent(activity, ImagePrewDelActivity::class.java)
            // The preview gets the adapter's whole image list, cast to ArrayList. The tapped
            // position is passed under both the library's selected-position key and a plain
            // "currentPosition" key.
            intentPreview.putExtra(
                ImagePicker.EXTRA_IMAGE_ITEMS,
                activity.adapter1!!.getImages() as ArrayList<ImageItem>
            )
            intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
            intentPreview.putExtra("currentPosition", position)
            intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
            activity.startActivityForResult(intentPreview, activity.REQUEST_CODE_PREVIEW1)
        }
    }
}
