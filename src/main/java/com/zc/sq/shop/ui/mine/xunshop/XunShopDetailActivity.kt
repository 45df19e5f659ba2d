/*
 * Shows a store-inspection record for one year and month: it loads the record's photos into a
 * four-column grid and lets the user add or delete photos. A Baidu location listener fills lat,
 * lng, address and addressDetail. Tapping the add tile passes a date and location check, then
 * opens the image picker; its result reaches onActivityResult. Each picked image is downscaled,
 * watermarked with the address and Base64-encoded on a background thread into the shared
 * file2Base64 field. A message to handle then runs uploadPicRequest, which uploads that image and
 * chains to the next index. Returning from preview calls delPic, which replaces the grid list only
 * after the server confirms the deletion.
 */
package com.zc.sq.shop.ui.mine.xunshop

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.BitmapUtils
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.utils.time.DateUtils

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ImagePickerAdapter1
import com.zc.sq.shop.bean.PicBean
import com.zc.sq.shop.bean.XunShopDetailBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiService
import com.zc.sq.shop.ui.album.ImagePrewDelActivity
import com.zc.sq.shop.ui.album.SelectDialog
import com.zc.sq.shop.utils.GlideImageLoader
import com.zc.sq.shop.utils.ZCUtils

import retrofit2.Call

class XunShopDetailActivity : BaseActivity(), ImagePickerAdapter1.OnRecyclerViewItemClickListener {
    private var adapter: ImagePickerAdapter1? = null
    /**
     * Caps the grid size: the picker limit is recomputed as 6 minus the current photo count, so
     * with 4 photos shown at most 2 more can be picked.
     */
    private val maxImgCount = 6
    /**
     * Backing list handed to the adapter; the initial load, each upload and each deletion mutate
     * it.
     */
    private var selImageList: ArrayList<ImageItem>? = null
    /**
     * Batch returned by the picker; uploads walk it by index, one at a time.
     */
    private var images: ArrayList<ImageItem>? = null
    /**
     * Compared against the clicked position in onItemClick to tell the add tile apart from a
     * photo.
     */
    val IMAGE_ITEM_ADD = -1
    val REQUEST_CODE_SELECT = 100
    val REQUEST_CODE_PREVIEW = 101
    lateinit var locationClient: LocationClient
    /**
     * These stay empty until the first successful fix, and onItemClick refuses to add photos while
     * lat or lng is empty.
     */
    var lat: String = ""
    var lng: String = ""
    var address: String = ""
    var addressDetail: String = ""
    /**
     * Written by the worker thread in uploadPic and read on the handler side; it holds only the
     * most recently encoded image.
     */
    private var file2Base64: String = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_xunshop_detail;
    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        val title = findViewById<AppCompatTextView>(R.id.toolbar_title)
        setToolBarTitle(title, "巡店详情")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)

        // Location starts first, so a fix can arrive before the user taps the add tile.
        getLocation()
        initImagePicker()
        initWidget()
        initData()
    }

    /**
     * Configures the client for GPS, bd09ll coordinates, an address and a location description,
     * then registers the listener and starts; onDestroy stops it.
     */
    private fun getLocation() {
        locationClient = LocationClient(this)
        val option = locationClient.locOption
        //设置是否使用gps
        option.isOpenGps = true
        //设置是否需要地址信息
        option.setIsNeedAddress(true)
        //设置百度坐标系
        option.setCoorType("bd09ll")
        //设置产品线名称
        option.setProdName("LocationDemo")

        option.setAddrType("all");
// 设置获取地址描述数据
        option.setIsNeedLocationDescribe(true);
// 设置获取地址信息
        option.setIsNeedAddress(true);

        locationClient.setLocOption(option)

        //注册LocationListener监听器
        val myListener = MyLocationListener()
        locationClient.registerLocationListener(myListener)
        locationClient.start()
    }

    inner class MyLocationListener : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation?) {
            Log.e("hel", location.toString());
            // On failure the fields keep their previous values, so an earlier fix still permits
            // uploads.
            if (location == null || location.latitude == Double.MIN_VALUE) {//定位失败时 SDK 给出的经纬度是 4.9E-324
                showToast("定位失败")
                return
            }
            lat = location.latitude.toString()
            lng = location.longitude.toString()
            // Joined with no separators; it becomes the first watermark line after the "地址："
            // prefix.
            address = location.province + location.city + location.district + location.street + location.streetNumber
            // Drawn as the second watermark line.
            addressDetail = location.locationDescribe
        }

    }

    private fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()   //设置图片加载器
        imagePicker.isShowCamera = true  //显示拍照按钮
        // Cropping is off, so picked files go straight to uploadPic.
        imagePicker.isCrop = false
    }

    private fun initWidget() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        selImageList = ArrayList()
        adapter = ImagePickerAdapter1(this, selImageList, maxImgCount)
        adapter!!.setOnItemClickListener(this)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    private fun showDialog(listener: SelectDialog.SelectDialogListener, names: List<String>): SelectDialog {
        val dialog =
            SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names)
        // When the activity is finishing the dialog is built but not shown; it is returned either
        // way.
        if (!this.isFinishing) {
            dialog.show()
        }
        return dialog
    }

    /**
     * The add tile runs the checks and opens the picker; any other position opens the photo
     * preview.
     */
    override fun onItemClick(view: View, position: Int) {
        if (position == IMAGE_ITEM_ADD) {
            val names: MutableList<String> = ArrayList()
            names.add("拍照")

            // 只允许在当前年月上传
            var current = DateUtils.getCurrentDate1()
            // The current date is split on "-", and parts 0 and 1 are compared as strings with the
            // year and month shown in initData. The match must be exact, so a different number of
            // digits counts as a mismatch.
            val selectYear = current.split("-")[0]
            val selYear = findViewById<TextView>(R.id.tv_year).text.toString()
            if (selectYear != selYear.trim().toString()) {
                showToast("请在当前月份上传！")
                return
            }
            val selectMonth = current.split("-")[1]
            val selMonth = findViewById<TextView>(R.id.tv_month).text.toString()
            if (selectMonth != selMonth.trim().toString()) {
                showToast("请在当前月份上传！")
                return
            }

            // Without coordinates the client restarts and nothing opens; the user has to tap again
            // once a fix arrives.
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                showToast("定位失败，正在重新定位...")
                locationClient.restart();
                return
            }

            showDialog(object : SelectDialog.SelectDialogListener {
                override fun onItemClick(
                    av: AdapterView<*>?,
                    v: View?,
                    which: Int,
                    id: Long
                ) {
                    when (which) {
                        0 -> {
                            // The limit is recomputed on every open, so it reflects photos added
                            // or removed since the last one.
                            ImagePicker.getInstance().selectLimit = maxImgCount - selImageList!!.size
                            val intent = Intent(this@XunShopDetailActivity, ImageGridActivity::class.java)
                            // With this extra the picker opens the camera directly; branch 1 opens
                            // the gallery grid instead.
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true)  //直接调用相机
                            startActivityForResult(intent, REQUEST_CODE_SELECT)
                        }
                        1 -> {
                            ImagePicker.getInstance().selectLimit = maxImgCount - selImageList!!.size
                            val intent = Intent(this@XunShopDetailActivity, ImageGridActivity::class.java)
                            startActivityForResult(intent, REQUEST_CODE_SELECT)
                        }
                    }
                }
            }, names)
        } else {
            val intent = Intent(this, ImagePrewDelActivity::class.java)
            // The preview gets the adapter's full list and the tapped position; its result comes
            // back as RESULT_CODE_BACK.
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, adapter!!.getImages() as ArrayList<ImageItem>)
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
            intent.putExtra("currentPosition", position)
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
            startActivityForResult(intent, REQUEST_CODE_PREVIEW)
            //点击照片预览
        }
    }


    /**
     * Sends the current file2Base64 together with year, month, coordinates and address. On success
     * the returned id and URL are appended to the grid and the next index is uploaded.
     */
    private fun uploadPicRequest(index: Int) {
        // With no service, no request is made.
        var mService = mService ?: return
        mService.saveuploadPic(file2Base64, year, month, lng, lat, address)?.enqueue(
            object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    val bean = JsonUtils.parse(data, PicBean::class.java)
                    dismissProgressDialog()
                    showToast("上传成功！")
                    var pic = ImageItem()
                    pic.name = bean.imgId
                    pic.path = bean.imgUrl
                    selImageList!!.add(pic)
                    adapter!!.setImages(selImageList)
                    adapter ?: return
                    adapter!!.notifyDataSetChanged()
                    // Uploads run strictly one after another: with 3 images, index 2 succeeding
                    // gives 3 < 3, so the chain ends. An error ends the chain too, and the
                    // remaining images are not sent.
                    if (index + 1 < images!!.size) uploadPic(images!![index + 1].path, index + 1)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    msg ?: return
                    showToast(msg)
                }

            }
        )
    }

    private fun uploadPic(filePath: String, index: Int) {
        showProgressDialog("正在上传中...")
        // 在后台线程给图片加上地址水印并转为 Base64，完成后通知 handle 上传
        Thread {
            // The message carries the index in arg1, so the handler knows which item to continue
            // from.
            var msg = handle.obtainMessage()
            msg.what = 1
            msg.arg1 = index
            var bitmap = ZCUtils.getSmallBitmap(filePath)
            // Both lines are drawn in size 14 at x 10, at y 10 and y 28, so the description sits
            // under the address.
            val resImg = BitmapUtils.drawTextToLeftTop(baseContext, bitmap, "地址：$address", 14,
                resources.getColor(R.color.light_red), 10, 10
            )
            val resImg1 = BitmapUtils.drawTextToLeftTop(baseContext, resImg, addressDetail, 14,
                resources.getColor(R.color.light_red), 10, 28
            )
            file2Base64 = ZCUtils.getImgString(resImg1)
            // The watermarked copy is also saved locally before the bitmap is recycled, after
            // which it is unusable.
            BitmapUtils.saveBitmapToLocal(resImg1)
            resImg1.recycle()
            handle.sendMessage(msg)
        }.start()
    }

    /**
     * The no-argument Handler binds to the thread that builds the activity, so uploadPicRequest
     * and its UI updates run there rather than on the worker thread.
     */
    val handle = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            msg?.let {
                when (it.what) {
                    1 -> {
                        if (file2Base64 == null) {
                            return
                        }
                        // An empty encoding sends no request.
                        if (file2Base64.isNullOrEmpty()){
                            return
                        }
                        uploadPicRequest(it.arg1)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending upload messages are dropped so no request starts after destroy, and location
        // updates stop.
        handle.removeMessages(1)
        locationClient.stop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //添加成功图片
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // A new batch replaces the old one. Clearing pending messages keeps an index from
                // the earlier batch from being applied to the new list.
                images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                handle.removeMessages(1)
                // An empty selection uploads nothing.
                if (images!!.isNotEmpty()) uploadPic(images!![0].path, 0)
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览界面返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                //返回状态
                val images = data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) ?: return
                // This list comes from the preview and becomes the grid contents only if the
                // server deletion succeeds.
                this.images = images as ArrayList<ImageItem>
                // Both name and path are required; if either is missing, nothing is deleted and
                // the grid is unchanged.
                data.getStringExtra("name") ?: return
                data.getStringExtra("path") ?: return
                showProgressDialog("删除中....")
                delPic(this.images!!, data.getStringExtra("name")!!, data.getStringExtra("path")!!)
            }
        }
    }

    /**
     * Only onSuccess replaces selImageList with the list from the preview; on error the grid keeps
     * showing the photo.
     */
    private fun delPic(images: ArrayList<ImageItem>?, imageId: String, imagePath: String) {
        val delCall = mService!!.delPic(imageId, imagePath)
        delCall.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                showToast("删除成功！")
                if (images != null) {
                    selImageList!!.clear()
                    selImageList!!.addAll(images)
                    adapter!!.setImages(selImageList)
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg ?: return
                showToast(msg)
            }

        })
    }

    /**
     * Set from the intent in initData, shown in the date TextViews and sent with each upload.
     */
    var month: String = ""
    var year: String = ""
    private fun initData() {
        var id = intent.getStringExtra("id")
        // The year, month and id extras are required; the !! operators throw if any is absent.
        month = intent.getStringExtra("month")!!
        year = intent.getStringExtra("year")!!
        findViewById<TextView>(R.id.tv_year).text = year
        findViewById<TextView>(R.id.tv_month).text = month
        showProgressDialog("加载中...")
        // Each returned bean becomes an ImageItem with name from imgId and path from imgUrl,
        // appended after whatever the grid already holds.
        mService!!.XunShopDetail(id!!).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                var beans = JsonUtils.parseList(data, XunShopDetailBean::class.java)
                if (beans.size > 0) {
                    beans.forEachIndexed { index, bean ->
                        var pic = ImageItem()
                        pic.path = bean.imgUrl
                        pic.name = bean.imgId
                        selImageList!!.add(pic)
                    }
                    adapter ?: return
                    adapter!!.setImages(selImageList)
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                // On error the grid stays as it is and no message is shown.
                dismissProgressDialog()
            }

        })
    }
}
