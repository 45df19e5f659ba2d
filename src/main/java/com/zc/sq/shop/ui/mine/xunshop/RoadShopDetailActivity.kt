/*
 * Shows one record's details, or starts a new one when the "id" extra is empty, and manages up to
 * six attached photos in a four-column grid. When an id is given, initData loads the record, fills
 * the date, score, status and remark, sets canUpdate, and seeds selImageList with the server's
 * pictures. Photos picked in ImageGridActivity land in images and are uploaded one at a time:
 * uploadPic encodes the current photo on a worker thread into file2Base64, the handler then calls
 * uploadPicRequest, and each success adds the server's picture to the grid before moving to the
 * next index. A deletion confirmed in ImagePrewDelActivity goes through delPic, which replaces
 * selImageList with the list that screen returned.
 */
package com.zc.sq.shop.ui.mine.xunshop

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.BitmapUtils
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.utils.time.DateUtils

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ImagePickerAdapter1
import com.zc.sq.shop.bean.PicBean
import com.zc.sq.shop.bean.RoadShopDetailBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.album.ImagePrewDelActivity
import com.zc.sq.shop.ui.album.SelectDialog
import com.zc.sq.shop.utils.GlideImageLoader
import com.zc.sq.shop.utils.ZCUtils

import retrofit2.Call

/**
 * Receives grid taps from ImagePickerAdapter1 through onItemClick; the "+" cell opens the picker
 * and a photo cell opens the preview.
 */
class RoadShopDetailActivity : BaseActivity(), ImagePickerAdapter1.OnRecyclerViewItemClickListener {

    private var adapter: ImagePickerAdapter1? = null
    private var images: ArrayList<ImageItem>? = null //记录选择返回来的照片file集合
    private var selImageList: ArrayList<ImageItem>? = null //当前选择的所有图片
    /**
     * The picker limit is what is left of this cap: with 2 photos already shown, at most 4 more
     * can be picked.
     */
    private val maxImgCount: Int = 6               //允许选择图片最大数
    /**
     * onItemClick treats a position equal to this value as a tap on the add cell rather than on a
     * photo.
     */
    val IMAGE_ITEM_ADD: Int = -1
    val REQUEST_CODE_SELECT: Int = 100
    val REQUEST_CODE_PREVIEW: Int = 101
    /**
     * Empty means a new record; the first successful upload fills it from the response, so later
     * uploads in the same batch carry that id.
     */
    private var id_2: String = ""
    /**
     * Stays true for a new record; initData recomputes it from the record's month and status.
     */
    private var canUpdate: Boolean = true
    /**
     * Written by the worker thread in uploadPic and read on the handler's thread after the message
     * is sent, so it holds only the photo being uploaded now.
     */
    private var file2Base64: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_road_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        StatusBarUtil.setStatusBarColor(this@RoadShopDetailActivity, R.color.white)
        StatusBarUtil.StatusBarLightMode(this@RoadShopDetailActivity)
        initImagePicker()
        initWidget()
        // A missing extra throws here; an empty value selects the add branch.
        id_2 = intent.getStringExtra("id")!!
        if (TextUtils.isEmpty(id_2)) {
            setToolBarTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), "添加路演")
            findViewById<LinearLayout>(R.id.ll_road_title).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_road_status).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_road_title).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_road_status).visibility = View.VISIBLE
            setToolBarTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), "路演详情")
            initData()
        }
    }

    private fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader() //设置图片加载器
        imagePicker.isShowCamera = true  //显示拍照按钮
        imagePicker.isCrop = false        //不进行裁剪
    }

    private fun initWidget() {
        val recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        selImageList = ArrayList()
        // The adapter is handed the same list object that uploads, loads and deletions later
        // change.
        adapter = ImagePickerAdapter1(this@RoadShopDetailActivity, selImageList, maxImgCount)
        adapter!!.setOnItemClickListener(this)
        recyclerView.layoutManager = GridLayoutManager(this@RoadShopDetailActivity, 4)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    private fun showDialog(listener: SelectDialog.SelectDialogListener, names: List<String>): SelectDialog {
        val dialog = SelectDialog(this@RoadShopDetailActivity, R.style.transparentFrameWindowStyle,
                listener, names)
        // The dialog is only shown while the activity is not finishing, but it is returned either
        // way.
        if (!isFinishing) {
            dialog.show()
        }
        return dialog
    }

    override fun onItemClick(view: View, position: Int) {
        if (position == IMAGE_ITEM_ADD) {
            // 点击“+”号
            val list: ArrayList<String> = ArrayList()
            list.add("拍照")
            list.add("相册")
            // When canUpdate is false no picker opens and only a toast is shown.
            if (canUpdate) {

                showDialog(object : SelectDialog.SelectDialogListener {
                    override fun onItemClick(parent: AdapterView<*>?, view1: View?, position: Int, id: Long) {

                        when (position) {
                            0 -> { // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().selectLimit = maxImgCount - selImageList!!.size
                                val intent = Intent(this@RoadShopDetailActivity, ImageGridActivity::class.java)
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true) // 是否是直接调取相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT)
                            }
                            1 -> {
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().selectLimit = maxImgCount - selImageList!!.size
                                val intent = Intent(this@RoadShopDetailActivity, ImageGridActivity::class.java)
                                startActivityForResult(intent, REQUEST_CODE_SELECT)
                            }
                        }
                    }
                }, list)

            } else {
                showToast("已审核，无法修改")
            }

        } else {
            val intent = Intent(this@RoadShopDetailActivity, ImagePrewDelActivity::class.java)
            // The preview gets the adapter's current list and the tapped index; it replies through
            // REQUEST_CODE_PREVIEW.
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, adapter!!.images as ArrayList<ImageItem>);
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent.putExtra("currentPosition", position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
            startActivityForResult(intent, REQUEST_CODE_PREVIEW)
        }
    }

    // 图片压缩编码完成后（what == 1）发起上传
    val handle: Handler = object : Handler() {
        // The handler was created with no Looper argument while the activity was being built, so
        // this runs on that thread, not on the worker thread.
        override fun handleMessage(msg: Message?) {
            msg?.let {

                when (it.what) {
                    1 -> {
                        // No request is sent when encoding produced an empty string, which also
                        // stops the rest of the batch.
                        if (file2Base64.isNotEmpty()) {
                            uploadPicRequest(it.arg1)
                        }
                    }
                }
            }

        }
    }

    private fun uploadPicRequest(index: Int) {
        // Sends the current photo's encoded data with id_2, which is still empty for a new record
        // until the first upload succeeds.
        mService?.saveRoadPic(file2Base64, id_2)?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                val parse = JsonUtils.parse<PicBean>(data, PicBean::class.java)
                dismissProgressDialog()
                showToast("上传成功！")
                if (TextUtils.isEmpty(id_2))
                    id_2 = parse.id
                val item = ImageItem()
                item.name = parse.imgId
                item.path = parse.imgUrl
                // The server's id and URL are stored as name and path; delPic later receives these
                // as imageId and imagePath.
                selImageList!!.add(item)
                adapter!!.setImages(selImageList)
                adapter?.let {
                    it.notifyDataSetChanged()
                }
                // Chains the batch: with 3 photos, success at index 2 checks 3 < 3 and stops; an
                // error at any index ends the chain as well.
                if (index + 1 < images!!.size) uploadPic(images!![index + 1].path, index + 1)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    private fun uploadPic(filePath: String, index: Int) {
        showProgressDialog("正在上传中...")
        Thread(object : Runnable {
            override fun run() {
                // arg1 carries the index so the handler can tell uploadPicRequest which photo in
                // images comes next.
                var message = handle.obtainMessage(1)
                message.arg1 = index
                val smallBitmap = ZCUtils.getSmallBitmap(filePath)
                file2Base64 = ZCUtils.getImgString(smallBitmap)
                BitmapUtils.saveBitmapToLocal(smallBitmap)
                // The bitmap is recycled only after both the encoding and the local save have used
                // it.
                smallBitmap.recycle()
                handle.sendMessage(message)
            }

        }).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops an upload trigger that has not been delivered yet; a worker thread that is still
        // running can still post a new one.
        handle.removeMessages(1)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == REQUEST_CODE_SELECT && data != null) {
            //添加图片返回
            data?.let {
                images = it.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // Removes any pending trigger from an earlier batch before the new batch starts at
                // index 0.
                handle.removeMessages(1)

                if (images!!.isNotEmpty()) uploadPic(images!![0].path, 0)
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && requestCode == REQUEST_CODE_PREVIEW && data != null) {
            data?.let {
                // A reply without the list, or without the deleted item's name and path, returns
                // without deleting anything.
                if (it.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) == null) {
                    return
                }
                images = it.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>
                if (data?.getStringExtra("name") == null || data?.getStringExtra("path") == null) return
                // The server is asked to delete only while the record is still editable.
                if (canUpdate) {
                    showProgressDialog("删除中....")
                    delPic(images!!, data?.getStringExtra("name")!!, data?.getStringExtra("path")!!)
                } else {
                    showToast("已审核，无法删除")
                }

            }

        }
    }

    private fun delPic(images: ArrayList<ImageItem>?, imageId: String, imagePath: String) {
        mService!!.delRoadPic(imageId, imagePath).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                showToast("删除成功！")
                // On success the grid becomes exactly the list the preview returned; on error the
                // grid keeps its old contents.
                images?.let {
                    selImageList!!.clear()
                    selImageList!!.addAll(it)
                    adapter!!.setImages(selImageList)
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    private fun initData() {
        showProgressDialog("加载中...")
        // Runs only when an id was passed in initView.
        mService!!.RoadShopDetail(id_2).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                val parse = JsonUtils.parse<RoadShopDetailBean>(data, RoadShopDetailBean::class.java)
                findViewById<TextView>(R.id.tv_date).text = parse.dates
                findViewById<TextView>(R.id.tv_score).text = parse.scoreValue
                findViewById<TextView>(R.id.tv_status).text = parse.checkSign
                if (!TextUtils.isEmpty(parse.remark)) {
                    findViewById<LinearLayout>(R.id.ll_remark).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_remark).text = parse.remark
                }
                // Keeps the first two dash-separated parts of the date, e.g. year-month-day
                // becomes year-month.
                val s = parse.dates.split("-")[0] + "-" + parse.dates.split("-")[1]
                // Editing is allowed only when that year-month equals DateUtils.getCurrentYM() and
                // the status is not "已审核".
                canUpdate = DateUtils.getCurrentYM() == s && !parse.checkSign.equals("已审核")
                // Status color: green for "已审核", red for "审核不通过", the base text color for any
                // other value.
                if (parse.checkSign.equals("已审核")) {
                    findViewById<TextView>(R.id.tv_status).setTextColor(mContext.resources.getColor(R.color.green_line))
                } else if (parse.checkSign.equals("审核不通过")) {
                    findViewById<TextView>(R.id.tv_status).setTextColor(mContext.resources.getColor(R.color.holo_red_light))
                } else {
                    findViewById<TextView>(R.id.tv_status).setTextColor(mContext.resources.getColor(R.color.base_text_color))
                }
                // Server pictures are appended to selImageList, so they count against maxImgCount
                // for later picks.
                if (parse.arrList.size > 0) {
                    parse.arrList.forEach {
                        val item = ImageItem()
                        item.path = it.imgUrl
                        item.name = it.imgId
                        selImageList!!.add(item)
                    }
                    adapter?.let {
                        adapter!!.setImages(selImageList)
                        it.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                // On error only the progress dialog is closed; the fields stay empty and canUpdate
                // stays true.
                dismissProgressDialog()
            }
        })
    }
}
