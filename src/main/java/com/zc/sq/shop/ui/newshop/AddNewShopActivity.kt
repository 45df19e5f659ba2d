/*
 * Drives a form for applying to open a new shop. It collects a category, brand, shop and contact
 * details, address, remark and two sets of photos (shop front and business licence), each shown in
 * its own three-column grid. When the launching intent carries an "id", the form is treated as
 * already submitted: queryDetail fetches the stored application and fills the fields and grids
 * from it. Picked images are uploaded one by one, and the returned URLs go into imageUrls or
 * imageUrls1, both of which ValidateCheck requires to be non-empty. The submit button's text
 * doubles as state, and images may be added or deleted only while it reads "提交".
 */
package com.zc.sq.shop.ui.newshop

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.RegexUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.utils.time.DateUtils

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ImagePickerAdapter1
import com.zc.sq.shop.bean.NewShopDetailBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.album.ImagePrewDelActivity
import com.zc.sq.shop.ui.album.SelectDialog
import com.zc.sq.shop.utils.GlideImageLoader

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call

/***
 * 新店申请
 *
 */
class AddNewShopActivity : BaseActivity(), ImagePickerAdapter1.OnRecyclerViewItemClickListener {
    /**
     * The order matters: the picker singleton and both adapters and lists must exist before
     * initData calls queryDetail, whose callback writes into those lists and adapters.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        findViewById<AppCompatTextView>(R.id.toolbar_title).setText("新店申请")
        initImagePicker()
        initWidget()
        initData()
        initlistener()
    }

    /**
     * With no "id" extra this is a new application: shopId is empty and the button reads "提交".
     * With an id, the button reads "已提交", which onItemClick and onActivityResult treat as locked,
     * and the stored record is requested. Either way the apply-date field starts as the current
     * date.
     */
    private fun initData() {
        if (intent.getStringExtra("id") == null) {
            shopId = ""
            findViewById<TextView>(R.id.tv_submit_btn).setText("提交")
        } else {
            // This branch runs only when the extra is non-null, so the empty-string fallback does
            // not change the result here.
            shopId = intent.getStringExtra("id")?: ""
            findViewById<TextView>(R.id.tv_submit_btn).setText("已提交")
            queryDetail(shopId)
        }
        // Keeps only the text before the first space, so a value shaped like "day time" displays
        // as just "day".
        val currentDate: String = DateUtils.getCurrentDate()
        findViewById<TextView>(R.id.tv_applay_date).setText(currentDate.split(" ")[0])
    }

    //查询详情
    private fun queryDetail(shopId: String) {
        // The call is asynchronous, so the form stays as initData left it until the response
        // arrives; onError leaves the form unchanged.
        mService!!.QueryNewShopList(shopId)
            .enqueue(object : HICallback() {
                // The response body is parsed into NewShopDetailBean and handed to initDetailData
                // inside the callback.
                override fun onSuccess(call: Call<String?>?, data: String?) {
                    initDetailData(
                        JsonUtils.parse(
                            data,
                            NewShopDetailBean::class.java
                        )
                    )
                }

                override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                }

            })
    }

    /**
     * Fills the whole form from a stored application and marks it submitted, overwriting shopId
     * with the id from the record. Image strings are turned into grid items rather than into
     * uploaded URLs.
     */
    private fun initDetailData(parse: NewShopDetailBean) {
        shopId = parse.id
        findViewById<TextView>(R.id.tv_submit_btn).setText("已提交")
        findViewById<TextView>(R.id.tv_applay_date).setText(parse.dates)
        // Only these two category strings select a radio button; any other value leaves the group
        // as it was.
        when (parse.applyType) {
            "卡客胎" -> {
                findViewById<RadioGroup>(R.id.radio_car).check(R.id.rb_leibie_1)
            }
            "轿车胎" -> {
                findViewById<RadioGroup>(R.id.radio_car).check(R.id.rb_leibie_2)
            }
        }
        findViewById<EditText>(R.id.et_brand).setText(parse.tagName)
        findViewById<EditText>(R.id.et_input_shop_name).setText(parse.shopName)
        findViewById<EditText>(R.id.et_input_name).setText(parse.linkName)
        findViewById<EditText>(R.id.et_input_phone).setText(parse.linkPhone)
        findViewById<EditText>(R.id.et_input_address).setText(parse.address)
        findViewById<EditText>(R.id.et_tousu_reason).setText(parse.remark)


        //图片回显

        if (parse.mtImages != null && parse.mtImages.isNotEmpty()) {
            //判断是不是多张
            if (parse.mtImages.contains(",")) {
                // A comma-separated value such as "u1,u2" yields two pieces. Each piece is kept
                // only if it contains "http", so an empty piece from a trailing comma is dropped.
                val split: List<String> = parse.mtImages.split(",")
                if (split.isNotEmpty() && split.size > 0) {
                    for (s in split) {
                        if (s.contains("http")) {
                            val imageItem = ImageItem()
                            imageItem.path = s
                            selImageList!!.add(imageItem)
                        }

                    }
                    // Returning here also skips the licence-image block below.
                    if (adapter == null) {
                        return
                    }
                    adapter!!.setImages(selImageList)
                    adapter!!.notifyDataSetChanged()
                }
            } else {
                // With no comma, the whole value becomes one item, but only if it contains "http".
                if (parse.mtImages.contains("http")) {
                    val imageItem = ImageItem()
                    imageItem.path = parse.mtImages
                    selImageList!!.add(imageItem)
                    if (adapter == null) {
                        return
                    }
                    adapter!!.setImages(selImageList)
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
        // Uses the same parsing as the shop-front images, but fills selImageList1 and adapter1.
        if (parse.yyImages != null && parse.yyImages.isNotEmpty()) {
            //判断是不是多张
            if (parse.yyImages.contains(",")) {
                val split: List<String> = parse.yyImages.split(",")
                if (split.isNotEmpty() && split.size > 0) {
                    for (s in split) {
                        if (s.contains("http")) {
                            val imageItem = ImageItem()
                            imageItem.path = s
                            selImageList1!!.add(imageItem)
                        }

                    }
                    if (adapter1 == null) {
                        return
                    }
                    adapter1!!.setImages(selImageList1)
                    adapter1!!.notifyDataSetChanged()
                }
            } else {
                if (parse.yyImages.contains("http")) {
                    val imageItem = ImageItem()
                    imageItem.path = parse.yyImages
                    selImageList1!!.add(imageItem)
                    if (adapter1 == null) {
                        return
                    }
                    adapter1!!.setImages(selImageList1)
                    adapter1!!.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * Configures the shared ImagePicker singleton. onItemClick later lowers selectLimit before
     * each pick, so the limit set here is only the starting value.
     */
    private fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()   //设置图片加载器
        imagePicker.isShowCamera = true  //显示拍照按钮
        imagePicker.isCrop = true        //允许裁剪
        imagePicker.isSaveRectangle = true
        // Three, matching the capacity each grid adapter is given.
        imagePicker.selectLimit = maxImgCount//选中数量限制
        imagePicker.style = CropImageView.Style.RECTANGLE //裁剪框的形状
        imagePicker.setFocusWidth(800) //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800) //裁剪框的高度。单位像素
        imagePicker.outPutX = 1000 //保存文件的宽度。单位像素
        imagePicker.outPutY = 1000 //保存文件的高度。单位像素
    }

    /**
     * adapter with selImageList backs the shop-front grid, and adapter1 with selImageList1 backs
     * the licence grid. The lists are created in initWidget and handed back to their adapters
     * through setImages after each change.
     */
    internal var adapter: ImagePickerAdapter1? = null
    internal var adapter1: ImagePickerAdapter1? = null
    internal var selImageList: ArrayList<ImageItem>? = null //当前选择的所有图片
    internal var selImageList1: ArrayList<ImageItem>? = null //当前选择的所有图片
    /**
     * This single cap is shared by both grids. It is passed to each adapter and used to compute
     * how many more images a single pick may add.
     */
    internal val maxImgCount: Int = 3 //允许选择图片最大数
    /**
     * Holds the latest list returned by the picker or the preview screen. delPic copies it into
     * the displayed list after a successful delete.
     */
    internal var images: ArrayList<ImageItem>? = null
    internal var images1: ArrayList<ImageItem>? = null

    /**
     * Builds both grids with three columns. The shop-front grid reports clicks to this activity's
     * onItemClick, while the licence grid gets a LicenceImageClickListener built with this
     * activity.
     */
    private fun initWidget() {
        val recyclerView1:RecyclerView = findViewById(R.id.recyclerView_shop_pic)
        val recyclerView2 :RecyclerView= findViewById(R.id.recyclerView_zhihzao)
        selImageList = ArrayList()
        adapter = ImagePickerAdapter1(this, selImageList, maxImgCount)
        adapter!!.setOnItemClickListener(this)
        recyclerView1.layoutManager = GridLayoutManager(this, 3)
        recyclerView1.setHasFixedSize(true)
        recyclerView1.adapter = adapter
        // 营业执照
        selImageList1 = ArrayList()
        adapter1 = ImagePickerAdapter1(this, selImageList1, maxImgCount)
        adapter1!!.setOnItemClickListener(LicenceImageClickListener(this))
        recyclerView2.layoutManager = GridLayoutManager(this, 3)
        recyclerView2.setHasFixedSize(true)
        recyclerView2.adapter = adapter1
    }



    /**
     * onItemClick treats this position value as a tap on the add tile rather than on an image.
     */
    val IMAGE_ITEM_ADD = -1

    /**
     * These request codes belong to the shop-front grid. onActivityResult tells the two grids
     * apart by these codes versus REQUEST_CODE_SELECT1 and REQUEST_CODE_PREVIEW1.
     */
    val REQUEST_CODE_SELECT = 100
    val REQUEST_CODE_PREVIEW = 101
    /**
     * Shows the dialog only if the activity is not finishing, but returns it in both cases, so
     * callers always get an instance.
     */
    internal fun showDialog(
        listener: SelectDialog.SelectDialogListener,
        names: MutableList<String>
    ): SelectDialog {
        val dialog: SelectDialog =
            SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names)
        if (!this.isFinishing) {
            dialog.show()
        }
        return dialog
    }


    /**
     * Handles taps in the shop-front grid. The add tile offers camera or album; any other position
     * opens the preview screen with the current images.
     */
    override fun onItemClick(view: View, position: Int) {
        if (position == IMAGE_ITEM_ADD) {
            val names: MutableList<String> = java.util.ArrayList()
            names.add("拍照")
            names.add("相册")

            // The button text acts as the submitted flag: any text other than "提交" blocks adding.
            val s: String = findViewById<TextView>(R.id.tv_submit_btn).getText().toString().trim()
            if (s == "提交") {
                showDialog(object : SelectDialog.SelectDialogListener {
                    override fun onItemClick(
                        p0: AdapterView<*>?,
                        p1: View?,
                        pos: Int,
                        p3: Long
                    ) {
                        // Item 0 is the camera and item 1 is the album. Before either, selectLimit
                        // becomes the remaining room: with 1 image shown and maxImgCount 3, the
                        // pick may add 2.
                        if (pos == 0) { //直接调取相机
                            //打开选择,本次允许选择的数量
                            ImagePicker.getInstance().selectLimit =
                                maxImgCount - selImageList!!.size
                            val intent: Intent =
                                Intent(mContext, ImageGridActivity::class.java)
                            // This extra asks the grid screen to go straight to the camera.
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true)
                            startActivityForResult(intent, REQUEST_CODE_SELECT)
                        } else if (pos == 1) {
                            //打开选择,本次允许选择的数量
                            ImagePicker.getInstance().selectLimit =
                                maxImgCount - selImageList!!.size
                            val intent = Intent(mContext, ImageGridActivity::class.java)
                            startActivityForResult(intent, REQUEST_CODE_SELECT)
                        }
                    }
                }, names)
            } else {
                showToast("已经提交，不可上传！")
            }

        } else {
            // The full current list and the tapped index are sent. The preview's result returns to
            // onActivityResult under REQUEST_CODE_PREVIEW.
            val intent: Intent = Intent(this, ImagePrewDelActivity::class.java)
            val images: ArrayList<ImageItem> =
                adapter!!.getImages() as ArrayList<ImageItem>
            intent.putExtra(
                ImagePicker.EXTRA_IMAGE_ITEMS,
                images
            )
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
            intent.putExtra("currentPosition", position)
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
            startActivityForResult(intent, REQUEST_CODE_PREVIEW)
        }
    }

    /**
     * Holds the URLs returned by successful shop-front uploads. ValidateCheck needs at least one,
     * and delPic removes entries matching a deleted path.
     */
    internal var imageUrls:ArrayList<String> = ArrayList()

    /**
     * The submit button gets a SubmitShopClickListener built with this activity, and the back icon
     * simply finishes the screen.
     */
    private fun initlistener() {
        findViewById<TextView>(R.id.tv_submit_btn).setOnClickListener(SubmitShopClickListener(this))
        findViewById<ImageView>(R.id.iv_back_btn_add_shouhou).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        // The remark field is given NestedScrollTouchListener as its touch listener.
        findViewById<EditText>(R.id.et_tousu_reason).setOnTouchListener(NestedScrollTouchListener)
    }

    /**
     * Returns true only when every check passes. It stops at the first failure with a toast and,
     * for most fields, moves focus to that field. An empty apply date does not fail; it is
     * refilled with the current date.
     */
    internal fun ValidateCheck(): Boolean {
        val dateApply: String = findViewById<TextView>(R.id.tv_applay_date).getText().toString()
        if (TextUtils.isEmpty(dateApply.trim())) {
            val currentDate: String = DateUtils.getCurrentDate()
            findViewById<TextView>(R.id.tv_applay_date).setText(currentDate.split(" ")[0])
        }

        // One of the two category buttons must be checked.
        if (!((findViewById<RadioButton>(R.id.rb_leibie_1)).isChecked || (findViewById<RadioButton>(R.id.rb_leibie_2)).isChecked)) {
            showToast("请选择申请类别！")
            return false
        }
        val brand: String =
            findViewById<EditText>(R.id.et_brand).getText().toString().trim()
        val shop_mainname: String =
            findViewById<EditText>(R.id.et_input_shop_name).getText().toString().trim()
        val link_name: String =
            findViewById<EditText>(R.id.et_input_name).getText().toString().trim()
        val link_phone: String =
            findViewById<EditText>(R.id.et_input_phone).getText().toString().trim()
        val address: String =
            findViewById<EditText>(R.id.et_input_address).getText().toString().trim()
        val reason: String =
            findViewById<EditText>(R.id.et_tousu_reason).getText().toString().trim()
        if (brand.isEmpty()) {
            showToast("请输入经营品牌！")
            findViewById<EditText>(R.id.et_brand).requestFocus()
            return false
        }
        if (shop_mainname.isEmpty()) {
            showToast("请输入门店名称！")
            findViewById<EditText>(R.id.et_input_shop_name).requestFocus()
            return false
        }
        if (link_name.isEmpty()) {
            showToast("请输入联系人")
            findViewById<EditText>(R.id.et_input_name).requestFocus()
            return false
        }
        if (link_phone.isEmpty()) {
            showToast("请输入手机号码！")
            return false
        }
        // A non-empty phone number must also pass RegexUtils.checkMobile.
        if (!RegexUtils.checkMobile(link_phone)) {
            showToast("请输入正确的手机号码！")
            findViewById<EditText>(R.id.et_input_phone).requestFocus()
            return false
        }
        if (address.isEmpty()) {
            showToast("请输入地址")
            findViewById<EditText>(R.id.et_input_address).requestFocus()
            return false
        }
        // The image checks use uploaded URLs, not grid contents, so images shown from a loaded
        // record are not counted here.
        if (imageUrls.isEmpty() ) {
            showToast("请至少上传一张门头照片！")
            return false
        }
        if (imageUrls1.isEmpty() ) {
            showToast("请至少上传一张营业执照照片！")
            return false
        }

        return  true
    }

    /**
     * The licence-image counterpart of imageUrls, filled by uploads with type 1 and trimmed by
     * delPic with type 1.
     */
    internal var imageUrls1:ArrayList<String> = ArrayList()
    /**
     * 上传图片
     */
    private fun uploadPicRequest(filePath: String, type: Int) {

        val file = File(filePath)
        val body = RequestBody.create(
            MediaType.parse("image/*"),
            file
        )
        // Each call runs asynchronously, so several picks start several uploads that may finish in
        // any order, each appending its own item on success.
        mService?.newShopuploadPic(body)?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String?>?, data: String?) {
                // The URL is recorded only when the body is non-null. The returned value is then
                // appended as a new grid item and the adapter is refreshed.
                if (type == 0) {
                    if (data != null) {
                        imageUrls.add(data)
                    }
                    // Each success or error callback dismisses the progress dialog.
                    dismissProgressDialog()
                    showToast("上传成功！")
                    val remoteItem = ImageItem()
                    remoteItem.path = data
                    selImageList!!.add(remoteItem)
                    adapter!!.setImages(selImageList)
                    adapter!!.notifyDataSetChanged()
                } else {
                    if (data != null) {
                        imageUrls1.add(data)
                    }
                    dismissProgressDialog()
                    showToast("上传成功！")
                    val remoteItem = ImageItem()
                    remoteItem.path = data
                    selImageList1!!.add(remoteItem)
                    adapter1!!.setImages(selImageList1)
                    adapter1!!.notifyDataSetChanged()
                }

            }

            override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                dismissProgressDialog()
                if (msg != null) {
                    showToast(msg)
                }
            }
        })
    }

    /**
     * These are the licence grid's request codes. onActivityResult routes results carrying them to
     * images1 and to type 1 uploads and deletes.
     */
    val REQUEST_CODE_SELECT1 = 1000
    val REQUEST_CODE_PREVIEW1 = 1011
    val IMAGE_ITEM_ADD1 = -1
    /**
     * Handles two result kinds. RESULT_CODE_ITEMS from the picker uploads every chosen image, and
     * RESULT_CODE_BACK from the preview screen may delete one. The request code selects the grid,
     * and any other code is ignored.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // Starts one upload per chosen image, calling showProgressDialog again for each.
                for (item in images!!) {
                    showProgressDialog("正在上传中...")
                    val path = item.path
                    uploadPicRequest(path, 0)
                }
            } else if (data != null && requestCode == REQUEST_CODE_SELECT1) {
                images1 =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                for (item in images1!!) {
                    showProgressDialog("正在上传中...")
                    val path = item.path
                    uploadPicRequest(path, 1)
                }
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // Preview results that lack an image list or a "path" are ignored. The "path"
                // extra names the image to delete on the server.
                if (data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) == null) {
                    return
                }
                images =
                    data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>
                if (data.getStringExtra("path") == null) {
                    return
                }
                val s: String = findViewById<TextView>(R.id.tv_submit_btn).getText().toString().trim()
                // Deleting, like adding, requires the button to still read "提交".
                if (s == "提交") {
                    showProgressDialog("删除中....")
                    val imagePath = data.getStringExtra("path")?:""
                    delPic(imagePath, 0)
                } else {
                    showToast("已经提交，不可删除！")
                }

            } else if (data != null && requestCode == REQUEST_CODE_PREVIEW1) {
                if (data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) == null) {
                    return
                }
                images1 =
                    data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>
                if (data.getStringExtra("path") == null) {
                    return
                }
                val s: String = findViewById<TextView>(R.id.tv_submit_btn).getText().toString().trim()
                if (s == "提交") {
                    showProgressDialog("删除中....")
                    val imagePath = data.getStringExtra("path")?:""
                    delPic(imagePath, 1)
                } else {
                    showToast("已经提交，不可删除！")
                }
            }
        }
    }

    /**
     * Asks the server to delete imagePath. On success, the grid takes the list the preview screen
     * returned (images or images1, per type), and every matching URL is removed from the upload
     * list. On error, both stay as they were and the message is shown if present.
     */
    private fun delPic(imagePath: String, type: Int) {
        mService!!.delPicNewShop(imagePath)
            .enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String?>?, data: String?) {
                    showToast("删除成功！")
                    dismissProgressDialog()
                    // Type 0 means shop front and any other value means licence, matching
                    // uploadPicRequest.
                    if (type == 0) {
                        if (images != null) {
                            selImageList!!.clear()
                            selImageList!!.addAll((images)!!)
                            adapter!!.setImages(selImageList)
                        }
                        if (imageUrls.isNotEmpty()) {
                            // Walks backward so that removeAt does not shift indices still to be
                            // visited. All duplicates are removed: [a, b, a] with path a becomes
                            // [b].
                            for (i in imageUrls.size - 1 downTo 0) {
                                if (imageUrls.get(i) == imagePath) {
                                    imageUrls.removeAt(i)
                                }
                            }
                        }
                    } else {
                        if (images1 != null) {
                            selImageList1!!.clear()
                            selImageList1!!.addAll((images1)!!)
                            adapter1!!.setImages(selImageList1)
                        }
                        if (imageUrls1.isNotEmpty()) {
                            for (i in imageUrls1.size - 1 downTo 0) {
                                if (imageUrls1.get(i) == imagePath) {
                                    imageUrls1.removeAt(i)
                                }
                            }
                        }
                    }
                }

                override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    if (msg != null) {
                        showToast(msg)
                    }
                }
            })
    }

    /**
     * The id of the application being viewed. It is empty for a new one and is replaced by the
     * record's id once the detail loads.
     */
    private var shopId: String = ""
    override fun getLayoutId()=R.layout.activity_add_newshop

}
