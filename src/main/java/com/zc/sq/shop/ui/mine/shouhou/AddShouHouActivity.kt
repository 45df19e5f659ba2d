/*
 * Builds and edits a tyre after-sales claim form: brand, product, customer, vehicle, tyre, damaged
 * parts, up to three photos and one video. When started with a non-empty "id" extra it first loads
 * the damaged-part catalogue, then the saved claim, and fills the form from it. The "status" and
 * "compersonnelSign" extras decide which action buttons show and what they say. Photos are
 * uploaded as soon as they are picked and tracked in selImageList and imageUrls. The video is
 * uploaded on a worker thread, and the result reaches the UI through handler. Picker screens
 * report back through onActivityResult, which picks its branch mostly by result code.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.utils.time.DateUtils

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.HartPartdAdapter
import com.zc.sq.shop.adapter.ImagePickerAdapter1
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.AttrValueResponse
import com.zc.sq.shop.bean.AttrValueResponse2
import com.zc.sq.shop.bean.HartPartBean
import com.zc.sq.shop.bean.ShouHouDetailBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.album.ImagePrewDelActivity
import com.zc.sq.shop.ui.album.SelectDialog
import com.zc.sq.shop.ui.mine.shopsign.FileUploader
import com.zc.sq.shop.ui.mine.shopsign.OrdersCheckDetailsLvShenHeAdapter
import com.zc.sq.shop.ui.mine.shopsign.ParseUtils
import com.zc.sq.shop.ui.mine.shopsign.RecordVideoUtil
import com.zc.sq.shop.ui.mine.shopsign.WebViewActivity
import com.zc.sq.shop.ui.mine.shopsign.XiaDandetailsLvShenHeBean
import com.zc.sq.shop.ui.mine.shouhou.select.AttrListActivity
import com.zc.sq.shop.ui.mine.shouhou.select.AttrListActivity2
import com.zc.sq.shop.ui.tireprotect.VideoPlayActivity
import com.zc.sq.shop.utils.GlideImageLoader

import java.io.File
import java.util.TreeSet

import kotlinx.android.synthetic.main.activity_add_shouhou.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call

/**
 * Serves as its own photo-grid click listener, so taps on the add tile and on existing photos both
 * arrive in onItemClick.
 */
class AddShouHouActivity : BaseActivity(), ImagePickerAdapter1.OnRecyclerViewItemClickListener {
    /**
     * Grid adapter over selImageList, capped at maxImgCount; validateCheck reads the size of its
     * images list to require at least one photo.
     */
    private var adapter: ImagePickerAdapter1? = null
    /**
     * Like the other lateinit ids, this is set only by a project pick (result code 23) or by a
     * loaded claim; reading it before either throws UninitializedPropertyAccessException.
     */
    internal lateinit var extend7Id: String
    internal lateinit var goodsId: String
    internal lateinit var guigeId: String
    private lateinit var hartAdapter: HartPartdAdapter
    internal lateinit var huawenId: String
    /**
     * Last list returned by the picker or by the preview screen; after a successful delete it
     * becomes the new content of selImageList.
     */
    private var images: ArrayList<ImageItem>? = null
    /**
     * Backing list of the photo grid; its entries carry the paths the server returned, or the URLs
     * of a loaded claim, rather than local file paths.
     */
    private var selImageList: ArrayList<ImageItem>? = null
    internal lateinit var speedLevelId: String
    /**
     * 0 means no tyre position chosen, and validateCheck rejects it; the rg_location listener sets
     * 1 right front, 2 left front, 3 left back, 4 right back.
     */
    var tyrePosition: Int = 0
    /**
     * Written by worker threads and read on the main thread when handler gets message 1 or 4, so
     * the bitmap must be set before that message is sent.
     */
    private var videoFirstFrame: Bitmap? = null
    /**
     * Comma-joined damaged-part names; validateCheck rebuilds it from checkList on every call.
     */
    internal var heartStr = ""
    /**
     * Comma-joined cause ids from the cause picker (result code 3), or the ids of a loaded claim.
     */
    internal var illnessIds = ""
    /**
     * Empty until a brand is picked or loaded; the project picker refuses to open while it is
     * empty.
     */
    internal var brandId = ""
    /**
     * Total photo slots; each picker launch allows maxImgCount minus the photos already in the
     * grid.
     */
    private val maxImgCount = 3
    val IMAGE_ITEM_ADD = -1
    val REQUEST_CODE_SELECT = 100
    val REQUEST_CODE_PREVIEW = 101
    /**
     * Server paths of the photos now attached; an upload adds the response string and a delete
     * removes the exact path it sent.
     */
    internal var imageUrls = ArrayList<String>()
    /**
     * Empty for new claims; while empty, the flow-chart link only shows a toast and no audit list
     * is loaded.
     */
    private var processInstanceId = ""
    /**
     * Local path of the chosen or recorded video; deleteVideo removes this file and clears the
     * field.
     */
    private var videoPath = ""
    /**
     * Handler() with no Looper binds to the thread that builds the activity, the main thread, so
     * worker threads post here to touch views: 0 = upload failed, 1 = upload succeeded plus
     * thumbnail, 4 = thumbnail of a loaded claim's video.
     */
    internal  var handler =object :Handler() {
        override  fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what ) {
                0->{
                    dismissProgressDialog()
                    showToast("上传失败")
                }
                1->{
                    dismissProgressDialog()
                    showToast("上传成功")
                    imageview_item.setImageBitmap(videoFirstFrame)
                }
                4->{
                    // Message 4 comes from a thread started while filling a loaded claim, so the
                    // view is checked before use.
                    if (imageview_item != null) {
                        imageview_item.setImageBitmap(videoFirstFrame)
                    }
                }

            }
        }
    }
    /**
     * Damaged-part catalogue shown in gv_hart_part; each bean's isCheck flag drives the selection,
     * and the list must be filled before initDetailData matches saved names against it.
     */
    val arrayList = ArrayList<HartPartBean>()
    /**
     * Claim id, empty for a new claim; queryShouhou replaces it with the loaded bean's id, and
     * photo upload, photo delete, video delete and video save all send it.
     */
    var id = ""
    /**
     * Names of the selected damaged parts; filling a loaded claim can add a name twice, so
     * validateCheck removes duplicates before joining.
     */
    val checkList = ArrayList<String>()

    /**
     * 初始化控件
     */
    override fun initView(savedInstanceState: Bundle?) {
        // White status bar with dark icons, set before the title text.
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        toolbar_title.text = "申请售后"
        //图片选择
        initImagePicker()
        //图片控件
        initWidget()
        //初始化数据
        initData()
        //绑定点击监听
        initListener()
    }

    /**
     * 初始化图片选择器
     */
    private fun initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to every later picker launch;
        // selectLimit is overwritten again before each launch in onItemClick.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()   //设置图片加载器
        imagePicker.isShowCamera = true  //显示拍照按钮
        imagePicker.isCrop = true  //允许裁剪
        imagePicker.isSaveRectangle = true //是否按矩形区域保存
        imagePicker.selectLimit = maxImgCount  //选中数量限制
        imagePicker.style = CropImageView.Style.RECTANGLE  //裁切框的形状
        // Crop frame of 800 x 800, saved as a 1000 x 1000 output image.
        imagePicker.focusWidth = 800   //裁剪框的宽度
        imagePicker.focusHeight = 800  //裁剪框的高度
        imagePicker.outPutX = 1000  //保存文件的宽
        imagePicker.outPutY = 1000   //保存文件的高
    }
    /**
     * 图片控件
     */
    private fun initWidget() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        selImageList = ArrayList()
        adapter = ImagePickerAdapter1(this, selImageList, maxImgCount)
        adapter!!.setOnItemClickListener(this)
        // Three columns, so the three-photo limit fits in one row.
        recyclerView.setLayoutManager(GridLayoutManager(this, 3))
        recyclerView.setHasFixedSize(true)
        recyclerView.setAdapter(adapter)

        txt_liuchengtu.setOnClickListener {
            // Only a claim loaded with a process instance id has a flow chart; WebViewActivity
            // gets that id to show it.
            if (TextUtils.isEmpty(processInstanceId)) {
                showToast("暂无流程图")
                return@setOnClickListener
            } else {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("processInstanceId", processInstanceId)
                startActivity(intent)
            }
        }
    }

    /**
     * The dialog is shown only while the activity is not finishing, but it is returned either way.
     */
    private fun showDialog(listener: SelectDialog.SelectDialogListener, names: List<String>): SelectDialog {
        val dialog = SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names)
        if (!this.isFinishing()) {
            dialog.show()
        }
        return dialog
    }

    override fun onItemClick(view: View, position: Int) {
        // IMAGE_ITEM_ADD (-1) is the position the adapter reports for the add tile; any other
        // value is a real photo index.
        if (position == IMAGE_ITEM_ADD) {
            val names = ArrayList<String>()
            names.add("拍照")
            names.add("相册")
            showDialog(object : SelectDialog.SelectDialogListener {

                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Both choices open ImageGridActivity with request code 100; the camera choice
                    // also sets EXTRAS_TAKE_PICKERS so the camera opens first. With one photo
                    // already attached, the limit becomes 3 - 1 = 2.
                    when (position) {
                        0 -> { // 直接调起相机
                            //打开选择,本次允许选择的数量
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList!!.size)
                            val intent = Intent(mContext, ImageGridActivity::class.java)
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true) // 是否是直接打开相机
                            startActivityForResult(intent, REQUEST_CODE_SELECT)
                        }
                        1 -> {
                            //打开选择,本次允许选择的数量
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList!!.size)
                            val intent = Intent(mContext, ImageGridActivity::class.java)
                            startActivityForResult(intent, REQUEST_CODE_SELECT)
                        }
                    }
                }
            }, names)
        } else {
            // Opens the preview-and-delete screen with the full list and the tapped index; a
            // delete there comes back with RESULT_CODE_BACK, the remaining list and the deleted
            // "path".
            val intent = Intent(this, ImagePrewDelActivity::class.java)
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, adapter!!.images as ArrayList<ImageItem>)
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
            intent.putExtra("currentPosition", position)
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
            startActivityForResult(intent, REQUEST_CODE_PREVIEW)
        }
    }

    /**
     * 上传图片
     */
    private fun uploadPicRequest(filePath: String) {
        // Makes sure a blank id is sent as an empty string.
        if (id.isNullOrEmpty()) {
            id = ""
        }
        val file = File(filePath)
        val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
        mService?.shouhouuploadPic(requestFile,id)?.enqueue(object : HICallback() {
            // data is the stored path returned by the server; it is added to imageUrls and shown
            // as a new grid item.
            override fun onSuccess(call: Call<String>?, data: String?) {
                if (data != null) {
                    imageUrls!!.add(data)
                }
                dismissProgressDialog()
                showToast("上传成功！")
                var imageItem = ImageItem()
                imageItem.path = data
                selImageList!!.add(imageItem)
                adapter!!.images = selImageList
                adapter?.notifyDataSetChanged() ?: return
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                if (msg != null) {
                    showToast(msg)
                }
            }
        })
    }

    /**
     * Branches are chosen by result code first, so the request-code branches for 1001 and 66 are
     * reached only when the result code is none of the picker codes above them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var list: ArrayList<*>? = null
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // The upload loop runs once per picked image, so each image starts its own
                // request; the progress dialog is shown again for each one, and each callback
                // dismisses it.
                images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>?

                for (imageItem in images!!) {
                    showProgressDialog("正在上传中...")
                    val path = imageItem.path
                    uploadPicRequest(path)
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) { //点击某个图片的删除时返回的数据
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // Both the remaining list and the deleted path must be present; otherwise nothing
                // is deleted and the grid is left as it is.
                if (data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) == null) return
                images = data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>?
                if (data.getStringExtra("path") == null) return
                showProgressDialog("删除中....")
                val path = data.getStringExtra("path")
                delPic(path)
            }
        } else if (resultCode == 0) { //品牌选择返回
            if (data != null) {
                list = data.getParcelableArrayListExtra<Parcelable>("typelist")
            }
            if (list == null || list!!.size == 0) {
                return
            }
            // Only the first entry is used: a single brand.
            tv_select_brand.text = (list[0] as AttrValueResponse).getName()
            brandId = (list[0] as AttrValueResponse).getId()
        } else if (resultCode == 23) { //项目选择返回
            if (data != null) {
                list = data.getParcelableArrayListExtra<Parcelable>("typelist")
            }
            if (list == null || list!!.size == 0) {
                return
            }
            goodsId = (list[0] as AttrValueResponse2).getGoodsId()
            tv_good.text = (list[0] as AttrValueResponse2).getGoodsName()
            tv_input_huawen.text = (list[0] as AttrValueResponse2).getPatternName()
            huawenId = (list[0] as AttrValueResponse2).getPatternId()
            tv_input_guige.text = (list[0] as AttrValueResponse2).getStandardName()
            guigeId = (list[0] as AttrValueResponse2).getStandardId()
            tv_speedLevel.text = (list[0] as AttrValueResponse2).getSpeedLevelName()
            speedLevelId = (list[0] as AttrValueResponse2).getSpeedLevelId()
            tv_extend7.text = (list[0] as AttrValueResponse2).getExtend7Name()
            extend7Id = (list[0] as AttrValueResponse2).getExtend7Id()
        } else if (resultCode == 3) {
            val buffer = StringBuilder()
            val buffer2 = StringBuilder()
            if (data != null) {
                list = data.getParcelableArrayListExtra<Parcelable>("typelist")
            }
            if (list == null || list!!.size == 0) {
                return
            }
            if (list?.size ?: 0 > 0) {
                for (response in list as ArrayList<AttrValueResponse>) {
                    buffer.append(response.getName() + ",")
                    buffer2.append(response.getId() + ",")
                }
            }
            if (buffer.length > 1) {
                tv_select_illness.text = buffer.substring(0, buffer.length - 1)
            } else {
                tv_select_illness.text = buffer.toString()
            }
            if (buffer2.length > 1) {
                illnessIds = buffer2.substring(0, buffer2.length - 1)
            } else {
                illnessIds = buffer2.toString()
            }
        } else if (requestCode == 1001 && resultCode == 1) {
            if (data != null) {
                videoPath = data.getStringExtra("filePath")
                LogUtils.e("视频路径：$videoPath")
                showProgressDialog("正在上传")
                object : Thread() {
                    override  fun run() {
                        super.run()
                        videoFirstFrame = ParseUtils.getVideoFirstFrame(videoPath)
                        saveFile(videoPath,false)
                    }
                }.start()
            }
        } else if (requestCode == 66 && resultCode == -1) {
            //获取视频路径
            val uri = data!!.data
            val proj = arrayOf(MediaStore.Video.Media.DATA)

            val actualVideoCursor = contentResolver.query(uri, proj, null, null,
                null)
            actualVideoCursor!!.moveToFirst()

            val actualVideoColumnIndex = actualVideoCursor.getColumnIndex(proj[0])
            videoPath = actualVideoCursor.getString(actualVideoColumnIndex)
            actualVideoCursor.close()

            val length = File(videoPath).length()
            Log.e("hel", "onActivityResult: $length")
            // Limit is 50 * 1024 * 1024 = 52,428,800 bytes; a larger file is refused before any
            // upload.
            if (length >50*1024*1024) {
                showToast("文件过大，请重新选择")
                return
            }
            // A picked image file is refused here, so only non-image files reach the upload.
            val image = ImageUtils.isImage(videoPath)
            if (image) {
                showToast("视频格式不正确")
                return
            } else {
                showProgressDialog("正在上传")
                object : Thread() {
                    override  fun run() {
                        super.run()
                        videoFirstFrame = RecordVideoUtil.getVideoFirstFrame(videoPath)
                        saveFile(videoPath,false)
                    }
                }.start()
            }

        }
    }



    /**
     * 删除图片
     */
    private fun delPic(imagePath: String) {
        // Asks the server to delete one photo path for this claim; on success the grid takes the
        // list returned by the preview screen.
        if (id.isNullOrEmpty()) {
            id = ""
        }
        mService!!.delPicShouhou(id,imagePath).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                showToast("删除成功！")
                dismissProgressDialog()
                // Removes the exact path string that was sent, so imageUrls stays in step with the
                // server.
                imageUrls.remove(imagePath)
                if (images != null) {
                    selImageList!!.clear()
                    selImageList!!.addAll(images!!)
                    adapter!!.images = selImageList
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                if (msg != null) {
                    showToast(msg)
                }
            }
        })
    }
    /**
     * 删除视频
     */
    internal fun deleteVideo(imagePath: String) {
        // On success it also deletes the local file at videoPath, clears both video fields and
        // puts the upload placeholder back, so the next tap on the tile opens the video chooser
        // again.
        if (id.isNullOrEmpty()) {
            id = ""
        }
        mService!!.deleteVideo(id,imagePath).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                showToast("删除成功！")
                dismissProgressDialog()
                FileUtils.delete(videoPath)
                videoUrls = ""
                videoPath = ""
                imageview_item.setImageResource(R.drawable.upload)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                if (msg != null) {
                    showToast(msg)
                }
            }
        })
    }

    /**
     * Server URL of the saved video; a non-empty value makes a tap on the tile play it instead of
     * choosing a new one.
     */
    internal var videoUrls = ""
    /**
     * 初始化数据
     */
    private fun initData() {
        // A missing extra becomes "", so id is never null; a non-empty id means an existing claim,
        // which is why the save button reads "修改".
        id = intent.getStringExtra("id") ?: ""
        if (intent.getStringExtra("id") != null ) {
            if(!intent.getStringExtra("id").isNullOrEmpty()) {
                tv_save_btn.text="修改"
            }else{
                tv_save_btn.text="保存"
            }
        }else{
            tv_save_btn.text="保存"
        }
       val  status =intent.getStringExtra("status")
       val  compersonnelSign =intent.getStringExtra("compersonnelSign")
        // Status "0" shows edit and submit only when compersonnelSign is "0"; "1" turns the
        // buttons into revoke and submitted; "2" and "3" show only a read-only submit label; "4"
        // allows edit and submit again; "5" to "7" hide both. With no status, the new-claim labels
        // are used.
        if(!status.isNullOrEmpty()) {
            if(status=="0"){
                if(compersonnelSign=="0"){
                    tv_save_btn.visibility=View.VISIBLE
                    tv_submit_btn.visibility=View.VISIBLE
                    tv_save_btn.text = "修改"
                    tv_submit_btn.text = "提交"
                }else{
                    tv_save_btn.visibility=View.GONE
                    tv_submit_btn.visibility=View.GONE
                }
            }else if(status=="1"){
                tv_save_btn.visibility=View.VISIBLE
                tv_submit_btn.visibility=View.VISIBLE
                tv_save_btn.text = "撤销"
                tv_submit_btn.text = "已提交"
            }else if(status=="2"){
                tv_save_btn.visibility=View.GONE
                tv_submit_btn.visibility=View.VISIBLE
                tv_submit_btn.text = "已受理"
            }else if(status=="3"){
                tv_save_btn.visibility=View.GONE
                tv_submit_btn.visibility=View.VISIBLE
                tv_submit_btn.text = "已审核"
            }else if(status=="4"){
                tv_save_btn.visibility=View.VISIBLE
                tv_submit_btn.visibility=View.VISIBLE
                tv_save_btn.text = "修改"
                tv_submit_btn.text = "提交"
            }else if(status=="5"){
                tv_save_btn.visibility=View.GONE
                tv_submit_btn.visibility=View.GONE
            }else if(status=="6"){
                tv_save_btn.visibility=View.GONE
                tv_submit_btn.visibility=View.GONE
            }else if(status=="7"){
                tv_save_btn.visibility=View.GONE
                tv_submit_btn.visibility=View.GONE
            }
        }else{
            tv_save_btn.visibility=View.VISIBLE
            tv_submit_btn.visibility=View.VISIBLE
            tv_save_btn.text = "保存"
            tv_submit_btn.text = "提交"
        }


        // Only the part before the first space, the date, is shown as the complaint date.
        val  nowTime = DateUtils.getCurrentDate()
        tv_tousu_date.text = nowTime.split(" ")[0]
        hartAdapter = HartPartdAdapter(mContext, arrayList)
        gv_hart_part.setAdapter(hartAdapter)
        // The catalogue loads first; on success or on error the saved claim is then requested, so
        // damaged-part matching in initDetailData runs against whatever catalogue is present.
        mService!!.HartPartList().enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                val beans =
                    JsonUtils.parseList(data, HartPartBean::class.java)
                arrayList.clear()
                for (bean in beans) {
                    arrayList.add(bean)
                }
                hartAdapter.notifyDataSetChanged()
                val stringExtra = intent.getStringExtra("id")
                if (!stringExtra.isNullOrEmpty()) {
                    queryShouhou(stringExtra)
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                val stringExtra = intent.getStringExtra("id")
                if (!stringExtra.isNullOrEmpty()) {
                    queryShouhou(stringExtra)
                }
            }

        })

    }

    /**
     * 查看售后详情
     */
    internal fun queryShouhou(str :String) {
        // Failures are ignored here, so a claim that cannot be loaded leaves the form as initData
        // set it.
        mService!!.queryShouHou(str).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data:String?) {
                val bean =
                    JsonUtils.parse(data, ShouHouDetailBean::class.java)
                // From here on, uploads and deletes are tied to the loaded claim's id.
                id = bean.id
                initDetailData(bean)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {

            }

        })
    }
    /**
     * Copies a loaded claim into the form; each optional section (audit list, re-check date,
     * re-check number, payout result, judgement) is shown only when its field is non-empty.
     */
    private fun initDetailData(shouhouBean: ShouHouDetailBean?) {
        if (shouhouBean == null) return
        processInstanceId = shouhouBean.processInstanceId

        // With a process instance id the audit list is fetched, and getData1 manages the progress
        // dialog; otherwise the dialog is dismissed here.
        if (!TextUtils.isEmpty(processInstanceId)) {
            ll_shenhemingxi.visibility=View.VISIBLE
            getData1()
        } else {
            ll_shenhemingxi.visibility=View.GONE

            dismissProgressDialog()
        }
        if (!TextUtils.isEmpty(shouhouBean.fcDates)) {
            tv_fcdate.text = shouhouBean.fcDates
            ll_fcdate.visibility = View.VISIBLE
        } else {
            ll_fcdate.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(shouhouBean.fcYdNum)) {
            tv_fcorder.text = shouhouBean.fcYdNum
            tv_fcorder.visibility = View.VISIBLE
        } else {
            ll_fcorder.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(shouhouBean.pcSign)) {
            ll_fcresult.visibility = View.VISIBLE
            // pcSign "1" shows as payable; "2" shows as not payable and also reveals the remark
            // row with pcRemark.
            if (shouhouBean.pcSign.equals("1")) {
                tv_fcresult.text = "可赔"
            } else if (shouhouBean.pcSign.equals("2")) {
                tv_fcresult.text = "不可赔"
                ll_remark.visibility = View.VISIBLE
                tv_remark.text = shouhouBean.pcRemark
            }
        } else {
            ll_fcresult.visibility = View.GONE
        }
        tv_speedLevel.text = shouhouBean.speedLevelName
        speedLevelId = shouhouBean.speedLevelId
        tv_extend7.text = shouhouBean.extend7Name
        extend7Id = shouhouBean.extend7Id
        if (!TextUtils.isEmpty(shouhouBean.judgeResults)) {
            ll_result.visibility = View.VISIBLE
            // judgeResults "3" maps to product review and "2" to business claim; other values show
            // the row with its text unchanged.
            if (shouhouBean.judgeResults == "3") {
                tv_result.text = "产品审核"
            } else if (shouhouBean.judgeResults == "2") {
                tv_result.text = "商务理赔"
            }
        }
        goodsId = shouhouBean.goodsId
        tv_good.text = shouhouBean.goodsName
        videoUrls = shouhouBean.videoUrls
        // The thumbnail of a remote video is fetched on a worker thread, and message 4 puts it on
        // the tile.
        if (!TextUtils.isEmpty(videoUrls)) {

            object : Thread() {
                override  fun run() {
                    super.run()
                    videoFirstFrame = ParseUtils.getVideoFirstFrame_Net(videoUrls)
                    handler.sendEmptyMessage(4)
                }
            }.start()
        } else {
            videoUrls=""
        }
        tv_bianhao_shouhou.text = shouhouBean.number
        tv_select_brand.text = shouhouBean.tagName
        brandId = shouhouBean.tagId

        tv_tousu_date.text = shouhouBean.tsDates
        et_customer_name.setText(shouhouBean.consumerName)
        et_input_phone.setText(shouhouBean.consumerPhone)
        et_input_brand.setText(shouhouBean.carTag)
        tv_select_year.setText(shouhouBean.carYear)
        et_input_car_num.setText(shouhouBean.carNumber)
        et_input_mileage_num.setText(shouhouBean.carMileage)
        et_input_cartype.setText(shouhouBean.carType)
        // rg_location.check fires the listener set in initListener, which is what sets the
        // tyrePosition field; the local val only picks the button.
        val tyrePosition = shouhouBean.tyrePosition
        if (tyrePosition == 1) {
            rg_location.check(R.id.rb_right_front)
        } else if (shouhouBean.tyrePosition == 2) {
            rg_location.check(R.id.rb_left_front)
        } else if (shouhouBean.tyrePosition == 3) {
            rg_location.check(R.id.rb_left_back)
        } else if (shouhouBean.tyrePosition == 4) {
            rg_location.check(R.id.rb_right_back)
        }
        // For each catalogue part, the saved damagePosition is split on commas and compared by
        // exact name. Example: "A,B" against parts A, B, C checks A and B and adds both to
        // checkList.
        for ((i, bean) in arrayList.withIndex()) {
            val damagePosition = shouhouBean.damagePosition
            if (!damagePosition.isNullOrEmpty()) {
                    //有分割
                    if (shouhouBean.damagePosition.contains(",")) {
                        val split = shouhouBean.damagePosition.split(",")
                        for (s in split) {
                            if (s == bean.name) {
                                arrayList[i].isCheck = true
                                checkList.add(arrayList[i].name)
                                hartAdapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        if (shouhouBean.damagePosition == bean.name) {
                            arrayList[i].isCheck = true
                            checkList.add(arrayList[i].name)
                            hartAdapter.notifyDataSetChanged()
                        }
                    }
            }
        }
        et_tousu_reason.setText(shouhouBean.complaintContent)
        tv_input_guige.text = shouhouBean.standardName
        guigeId=shouhouBean.standardId
        tv_input_huawen.text = shouhouBean.patternName
        huawenId = shouhouBean.patternId
        et_input_dot.setText(shouhouBean.dot)
        et_input_taihao.setText(shouhouBean.tyreNumber)
        et_input_goushen.setText(shouhouBean.ditchDeep)
        tv_select_illness.text = shouhouBean.pathogenyNames
        illnessIds = shouhouBean.pathogenyIds
        et_input_illness.setText(shouhouBean.otherPathogeny)
        // Only comma-separated entries containing "http" are kept. Each one goes into both the
        // grid list and imageUrls, which replace any earlier content.
        val imageUrls = shouhouBean.imageUrls
        if (!imageUrls.isNullOrEmpty()) {
            selImageList!!.clear()
            this.imageUrls.clear()
            if (shouhouBean.imageUrls.contains(",")) {
                val urls = shouhouBean.imageUrls.split(",")
                if (urls.size > 0) {
                    for (url in urls) {
                        if (url.contains("http")) {
                            val imageItem = ImageItem()
                            imageItem.path = url
                            selImageList!!.add(imageItem)
                            this.imageUrls.add(url)
                        }
                    }
                    adapter?.images =selImageList
                    adapter?.notifyDataSetChanged() ?: return
                }
            } else {
                if (shouhouBean.imageUrls.contains("http")) {
                    val imageItem = ImageItem()
                    imageItem.path = shouhouBean.imageUrls
                    selImageList!!.add(imageItem)
                    this.imageUrls.add(shouhouBean.imageUrls)
                    adapter?.images = selImageList
                    adapter?.notifyDataSetChanged() ?:return
                }
            }
        }
    }

    /**
     * 获取数据
     */
    private fun getData1() {
        // Loads the audit history for processInstanceId into lv_shenhe; with no id it only
        // dismisses the dialog.
        if (TextUtils.isEmpty(processInstanceId)) {
            dismissProgressDialog()
            return
        }
        showProgressDialog("正在查询")
        mService!!.pagedQuery4Common1JSON(processInstanceId).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String?>?, data:String?) {
                try {
                    dismissProgressDialog()
                    Log.e("hel", "processInstanceId: $processInstanceId")
                    Log.e("hel", "result: $data")
                    val shenHeBean: XiaDandetailsLvShenHeBean =
                        ParseUtils.parseJson(data, XiaDandetailsLvShenHeBean::class.java)

                    // State "1" means the data list is valid; any other state shows the server's
                    // message.
                    if ("1" == shenHeBean.getState()) {
                        val shenHeList: List<XiaDandetailsLvShenHeBean.DataBean> =shenHeBean.getData()
                        val adapter = OrdersCheckDetailsLvShenHeAdapter(
                            this@AddShouHouActivity,
                            shenHeList
                        )
                        lv_shenhe.setAdapter(adapter)
                    } else {
                        val message = shenHeBean.getMessage()
                        showToast(message)
                    }
                } catch (e: Exception) {
                    showToast("数据错误,请稍后再试!")
                }
            }

            override fun onError(call: Call<String?>?, code: Int, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }
        })
        showProgressDialog("正在查询")
    }

    /**
     * A TreeSet keeps only one of any strings the comparator treats as equal, and returns them in
     * the comparator's order. Example: ["b", "a", "b"] yields two entries.
     */
    private fun removeSameData(list: List<String>): ArrayList<String> {
        val set = TreeSet(NaturalOrderComparator)
        set.addAll(list)
        return ArrayList<String>(set)
    }

    /**
     * 绑定点击监听
     */
    private fun initListener() {
        //提交
        tv_submit_btn.setOnClickListener(SubmitClickListener(this))
        //保存
        tv_save_btn.setOnClickListener(SaveClickListener(this))
        //轮胎位置选择
        rg_location.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_left_front) { //左前
                // Position codes: right front 1, left front 2, left back 3, right back 4;
                // initDetailData uses the same mapping.
                tyrePosition = 2
            } else if (checkedId == R.id.rb_right_front) { //右前
                tyrePosition = 1
            } else if (checkedId == R.id.rb_left_back) { //左后
                tyrePosition = 3
            } else if (checkedId == R.id.rb_right_back) { //右后
                tyrePosition = 4
            }
        }
        //品牌选择
        ll_select_brand.setOnClickListener {
            // Brand picker: type 0, request code 1, with the current brand text passed as the
            // preselected value.
            startActivityForResult(
                Intent(mContext, AttrListActivity::class.java)
                    .putExtra("type", 0)
                    .putExtra("slectvaule", tv_select_brand.getText().toString().trim()), 1)
        }
        //项目选择
        ll_select_project.setOnClickListener {
            // Projects are listed per brand, so the brand id is passed as "tagId" and is required
            // first.
            if (TextUtils.isEmpty(brandId)) {
                showToast("请先选择品牌")
                return@setOnClickListener
            }
            startActivityForResult(Intent(mContext, AttrListActivity2::class.java)
                .putExtra("type", 23)
                .putExtra("tagId", brandId)
                .putExtra("slectvaule", tv_good.getText().toString().trim()), 2)
        }

        //受损部位图标
        gv_hart_part.setOnItemClickListener { parent, view, position, id ->
            if (hartAdapter == null) return@setOnItemClickListener
            // Tapping toggles the part's isCheck flag. Checking adds the trimmed name to
            // checkList, and unchecking removes every copy of that name.
            if (arrayList.size == 0) return@setOnItemClickListener
            arrayList[position].isCheck = !arrayList[position].isCheck
            hartAdapter.notifyDataSetChanged()
            if (arrayList[position].isCheck) {
                checkList.add(arrayList[position].name.trim())
            } else {
                if (checkList.size > 0) {
                    val it = checkList.iterator()
                    while (it.hasNext()) {
                        val x = it.next()
                        if (x == arrayList[position].name.trim()) {
                            it.remove()
                        }
                    }
                }
            }
        }
        //返回键
        iv_back_btn_add_shouhou.setOnClickListener { finish() }
        // Cause picker: type 3, request code 3; its reply is handled by the result-code-3 branch.
        tv_select_illness.setOnClickListener { startActivityForResult(Intent(mContext, AttrListActivity::class.java).putExtra("type", 3).putExtra("slectvaule", tv_select_illness.text.toString().trim()), 3) }
        //投诉原因
        et_tousu_reason.setOnTouchListener(TousuReasonTouchListener)
        //选择年份
        tv_select_year.setOnClickListener(SelectYearClickListener(this))
        //长按删除视频
        imageview_item.setOnLongClickListener(DeleteVideoLongClickListener(this))
        //播放视频
        imageview_item.setOnClickListener {
            // requestPermissions answers later, so on a first tap without permission the check
            // below still fails and nothing opens; the user must tap again once it is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !== PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==PackageManager.PERMISSION_GRANTED
            ) {
                // With a saved video URL the tile plays it; otherwise it offers capture or
                // gallery.
                if (!TextUtils.isEmpty(videoUrls)) {
                    val intent = Intent(this, VideoPlayActivity::class.java)
                    intent.putExtra("path", videoUrls)
                    startActivity(intent)
                } else {
                    showVideoePopupWindow()
                }
            }

        }
    }

    /**
     * 显示视频选择
     */
    private fun showVideoePopupWindow() {
        // Both choices use request code 66, so the camera and the gallery both go through the same
        // size and image checks in onActivityResult.
        val names = ArrayList<String>()
        names.add("拍摄")
        names.add("相册")
        showDialog(object : SelectDialog.SelectDialogListener {

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> { // 直接调起相机
                        if (ContextCompat.checkSelfPermission(
                                this@AddShouHouActivity,
                                Manifest.permission.RECORD_AUDIO
                            ) !== PackageManager.PERMISSION_GRANTED
                        ) {
                            ActivityCompat.requestPermissions(
                                this@AddShouHouActivity,
                                arrayOf(Manifest.permission.RECORD_AUDIO),
                                1
                            )
                        }
                        if (ActivityCompat.checkSelfPermission(
                                this@AddShouHouActivity,
                                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        ) {

                            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            // EXTRA_VIDEO_QUALITY 1 asks for high quality, and
                            // EXTRA_DURATION_LIMIT caps recording at 30 seconds.
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30)
                            startActivityForResult(intent, 66)
                        }
                    }
                    1 -> {
                        val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                        intent.setType("video/*")
                        startActivityForResult(intent, 66)
                    }
                }
            }
        }, names)
    }

    /**
     * 检查必要数据
     */
    internal fun validateCheck(): Boolean {
        // Rebuilds heartStr first, then checks fields in a fixed order; the first empty one shows
        // a toast, for text inputs also takes focus, and returns false. Only the second half of
        // the form is checked against the tyre and damage fields.
        val s = tv_bianhao_shouhou.text.toString().trim()//编号
        val brand = tv_select_brand.text.toString().trim() //品牌
        val tousuKind = tv_tousu_date.text.toString().trim() //投诉日期
        val customerName = et_customer_name.text.toString().trim() //消费者姓名
        val phoneNum = et_input_phone.text.toString().trim() //手机号
        val carBrand = et_input_brand.text.toString().trim() //汽车品牌
        val carType = et_input_cartype.text.toString().trim() //车型
        val selectYear = tv_select_year.text.toString().trim() //车型年份
        val carNum = et_input_car_num.text.toString().trim() //车牌号
        val xingshizNum = et_input_mileage_num.text.toString().trim() //里程数
        val tousuReason = et_tousu_reason.text.toString().trim() //投诉说明
        val tyreGuige = tv_input_guige.text.toString().trim() //轮胎规格
        val speedLevel = tv_speedLevel.text.toString().trim() //速度级别
        val changzaiIndex = tv_extend7.text.toString().trim() //承载指数
        val styleCode = tv_input_huawen.text.toString().trim() //花纹
        val dotStr = et_input_dot.text.toString().trim() //dot
        val styleNum = et_input_taihao.text.toString().trim() //胎号
        val tyreDepth = et_input_goushen.text.toString().trim() //沟深
        val illnessStr = tv_select_illness.text.toString().trim() //可能病因
        val other = et_input_illness.text.toString().trim() //其他病因
        // Duplicates are removed, then names are joined with commas without a trailing comma.
        // Example: ["A", "B", "A"] gives "A,B" when the comparator sorts A first.
        if (checkList.size > 0) {
            val finalData = removeSameData(checkList)
            val sb = StringBuilder()
            for (str in finalData) {
                sb.append(str + ",")
            }
            if (sb.length > 1) {
                heartStr = sb.substring(0,sb.length - 1)
            } else {
                heartStr =sb.toString()
            }
        } else {
            heartStr =""
        }

        if (brand.isEmpty()) {
            showToast("请选择品牌")
            return false
        }
        if (tousuKind.isEmpty()) {
            showToast("请选择投诉日期")
            return false
        }
        if (customerName.isEmpty()) {
            showToast("请输入消费者姓名")
            et_customer_name.requestFocus()
            return false
        }
        if (phoneNum.isEmpty()) {
            showToast("请输入手机号")
            return false
        }
        if (carBrand.isEmpty()) {
            showToast("请输入汽车品牌")
            et_input_brand.requestFocus()
            return false
        }
        if (carType.isEmpty()) {
            showToast("请输入车型")
            et_input_cartype.requestFocus()
            return false
        }
        if (selectYear.isEmpty()) {
            showToast("请选择年份")
            return false
        }
        if (carNum.isEmpty()) {
            showToast("请输入车牌号")
            et_input_car_num.requestFocus()
            return false
        }
        if (xingshizNum.isEmpty()) {
            showToast("请输入里程数")
            et_input_mileage_num.requestFocus()

            return false
        }
        // 0 is the field's starting value, so no radio button has been chosen.
        if (tyrePosition == 0) {
            showToast("请选择轮胎位置")

            return false
        }
        if (heartStr.isEmpty()) {
            showToast("请选择受损部位")
            return false
        }
        if (tyreGuige.isEmpty()) {
            showToast("请选择规格")
            return false
        }
        if (speedLevel.isEmpty()) {
            showToast("请选择速度级别")
            return false
        }
        if (changzaiIndex.isEmpty()) {
            showToast("请选择承载指数")
            return false
        }
        if (styleCode.isEmpty()) {
            showToast("请选择花纹")
            return false
        }
        if (dotStr.isEmpty()) {
            et_input_dot.requestFocus()
            showToast("请输入dot号")
            return false
        }
        if (styleNum.isEmpty()) {
            showToast("请输入胎号")
            et_input_taihao.requestFocus()

            return false
        }
        if (tyreDepth.isEmpty()) {
            showToast("请输入沟深")
            et_input_goushen.requestFocus()

            return false
        }
        // With no adapter the photo check is skipped; otherwise at least one grid image is
        // required.
        if (adapter!= null) {
            if (adapter!!.images.size <= 0) {
                showToast("请至少上传一张图片！")
                return false
            }
        }
        return true
    }
    /**
     * 保存视频
     */
    private fun saveFile(path: String,isPic: Boolean) {
        // Uploads a video file with the claim id, if there is one, as a form parameter; it runs on
        // the caller's worker thread and reports only through handler messages.
        val file = File(path)
        //参数
        val params = HashMap<String, String>()
        // For a new claim, no id parameter is sent at all.
        if (id.isNullOrEmpty()) {
            id = ""
        } else {
            params["id"] = id
        }
        FileUploader.upload(
            "http://api.shop.example:2605//PhoneClientGuarantessApplyPcrAction.do?method=saveVideo&tokenId=" + App.getAccessToken(

            ), file,
            params, object :FileUploader.FileUploadListener {

            override  fun onProgress(pro: Long, precent: Double) {

            }

                // The reply is JSON with an int "state": 1 stores "videoUrl", and 0 or any parse
                // error sends message 0.
                override  fun onFinish(code: Int, res: String, headers: Map<String, List<String>>) {
                    LogUtils.e("上传文件: " + res)
                    try {
                        val jsonObject =JSONObject(res)
                        val state: Int =jsonObject.getInt("state")
                        if(state == 1){
                            // Both calls shown pass isPic = false, so the video branch is the one
                            // that runs.
                            if(isPic){
                                val videoUrl: String =jsonObject.getString("videoUrl")
                                val message =Message()
                                message.what =2
                                message.obj = videoUrl
                                handler.sendMessage(message)
                            }else{
                                val videoUrl: String =jsonObject.getString("videoUrl")
                                // videoUrls is set before message 1 is sent, so the next tap on
                                // the tile plays the uploaded video.
                                videoUrls =videoUrl
                                handler.sendEmptyMessage(1)
                            }
                        }else if (state == 0) {
                            handler.sendEmptyMessage(0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        handler.sendEmptyMessage(0)
                    }

                }

        })


    }

    /**
     * BaseActivity inflates this layout; the synthetic view properties used above come from it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_add_shouhou
    }

}
