/*
 * Lets the user write a feedback text, attach up to nine pictures and submit both. Picked images
 * are added to selImageList, which the grid adapter shows. After each pick, every image is encoded
 * to Base64 on a worker thread and handed to the main thread through handle. The images are then
 * uploaded one after another, and each returned URL is appended to imageUrlList. On submit,
 * whatever URLs imageUrlList holds at that moment are joined and sent with the trimmed text. The
 * worker thread and the handler share file2Base64, so only one image is encoded and uploaded at a
 * time.
 */
package com.zc.sq.shop.ui.mine.advice

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ImagePickerAdapter
import com.zc.sq.shop.bean.PicBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiService
import com.zc.sq.shop.ui.album.ImagePreviewActivity
import com.zc.sq.shop.ui.album.SelectDialog
import com.zc.sq.shop.utils.GlideImageLoader
import com.zc.sq.shop.utils.ZCUtils

import retrofit2.Call

/**
 * Implementing the adapter's click listener routes taps on grid tiles, including the add tile,
 * into onItemClick.
 */
class AdviceReturnActivity : BaseActivity(), ImagePickerAdapter.OnRecyclerViewItemClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_advise_return
    }


    private var adapter: ImagePickerAdapter? = null
    private var selImageList: ArrayList<ImageItem>? = null
    private var images: ArrayList<ImageItem>? = null
    /**
     * Holds only the most recently encoded image: the worker thread in uploadPic writes it and the
     * handler reads it right after, before uploadPicRequest sends it.
     */
    private var file2Base64 = ""

    /**
     * onItemClick treats this position as the add tile and opens the camera/album choice; any
     * other position opens the preview.
     */
    val IMAGE_ITEM_ADD = -1
    val REQUEST_CODE_SELECT = 100
    val REQUEST_CODE_PREVIEW = 101

    /**
     * Caps the total picture count: initImagePicker sets the limit to 9, and each new pick lowers
     * it to the remaining slots, e.g. 3 selected leaves 6.
     */
    private val maxImgCount = 9

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        imageUrlList.clear()
        (findViewById<View>(R.id.toolbar_title) as AppCompatTextView).text = "意见反馈"
        (findViewById<View>(R.id.tv_history_return) as TextView).text = "历史反馈"
        // The adapter is created in initWidget, and onActivityResult and the upload chain
        // dereference it with !!, so initWidget must run before any picker result arrives.
        initListener()
        initImagePicker()
        initWidget()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_history_return).setOnClickListener{
            startActivity(Intent(mContext,AdviceListActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_back_btn).setOnClickListener { finish() }
        findViewById<EditText>(R.id.et_advice_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows the current length against 300, e.g. "12/300"; this code only displays the
            // count and does not cut the text.
            override fun afterTextChanged(s: Editable?) {
                 if (s != null) {
                     findViewById<TextView>(R.id.tv_length_input).text = "${s.length}/300"
                 }
            }
        })

        findViewById<TextView>(R.id.tv_submit_advice).setOnClickListener {
            val adviceContent:String = findViewById<EditText>(R.id.et_advice_content).text.toString().trim()

            // The text is trimmed first, so whitespace-only input counts as empty; pictures are
            // optional and not checked here.
            if(adviceContent.isEmpty()){
                showToast("请输入反馈意见或建议")
            } else {
                // This dialog is closed by either callback in submitAdvice.
                showProgressDialog("提交中...")
                submitAdvice()
            }
        }
    }

    /**
     * Server URLs of uploaded images, in upload order; cleared and rebuilt each time the selection
     * grows.
     */
    private var imageUrlList:MutableList<String> = arrayListOf()
    /**
     * Sends file2Base64 for the image at index, then chains to index + 1 through uploadPic, so
     * uploads run strictly in sequence. With three images the order is 0, 1, 2, and the dialog and
     * success toast come only after index 2 returns.
     */
    private fun uploadPicRequest(index:Int) {
        mService?.uploadPic(file2Base64)?.enqueue(object: HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                val result = JsonUtils.parse(data, PicBean::class.java)
                // An empty URL is skipped, so imageUrlList can end up shorter than the image list.
                if(result.imgUrl.length > 0) {
                    imageUrlList.add(result.imgUrl)
                }
                if (index == adapter!!.images.size - 1) {
                    dismissProgressDialog()
                    showToast("上传成功！")
                }
                // The next image goes back through uploadPic so that its encoding also stays off
                // the main thread.
                if (index + 1 < adapter!!.images.size) uploadPic(adapter!!.images[index + 1].path, index + 1)
            }

            // An error ends the chain; later images are not uploaded, and URLs already collected
            // are kept.
            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }

        })
    }

    /**
     * Encodes the file on a new thread and posts message 1 with the index in arg1; the handler
     * then calls uploadPicRequest on the thread it was created on.
     */
    private fun uploadPic(filePath:String, index:Int) {
        showProgressDialog("正在上传中...")
        Thread(Runnable {
            // The index travels in the message, while the encoded data travels through the shared
            // file2Base64 field.
            val message = handle.obtainMessage(1)
            message.arg1 = index
            file2Base64 = ZCUtils.file2Base64(filePath)
            handle.sendMessage(message)
        }).start()
    }

    val handle: Handler = @SuppressLint("HandlerLeak")
    object : Handler(){
        override fun handleMessage(msg: Message?) {
            msg?.let {
                when (it.what) {
                    1 -> {
                        // An empty encoding ends the chain with the dialog closed, so this image
                        // and all later ones are not uploaded.
                        if(file2Base64.isNotEmpty()) uploadPicRequest(it.arg1) else dismissProgressDialog()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued message 1 so that no upload starts from the handler after the screen is
        // destroyed.
        handle.removeMessages(1)
    }

    /**
     * 提交建议接口
     */
    private fun submitAdvice(){
        // Appends ",&@" after every URL, then cuts the last three characters: ["a","b"] gives
        // "a,&@b,&@" and then "a,&@b". With no URLs, urls stays "".
        val sb = StringBuffer()
        var urls = ""
        if(imageUrlList.isNotEmpty()){
            imageUrlList.forEach{
                sb.append("$it,&@")
            }
            urls = sb.substring(0, sb.toString().length-3)
        }
        val adviceContent: String = findViewById<EditText>(R.id.et_advice_content).text.toString().trim()
        // On success the text is cleared and the screen closes; on error the dialog closes, the
        // message is shown and the input stays.
        mService!!.AdvicereturnSubmit(adviceContent, urls).enqueue(object : HICallback(){
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                showToast("提交成功")
                findViewById<EditText>(R.id.et_advice_content).setText("")
                finish()
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    /**
     * Sets options on the shared ImagePicker instance: a camera tile, a rectangular 800x800 crop
     * box, 1000x1000 saved output and a limit of nine.
     */
    private fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()
        imagePicker.isShowCamera = true
        imagePicker.isCrop = true
        imagePicker.isSaveRectangle = true
        imagePicker.selectLimit = maxImgCount
        imagePicker.style = CropImageView.Style.RECTANGLE
        imagePicker.focusWidth = 800
        imagePicker.focusHeight = 800
        imagePicker.outPutX = 1000
        imagePicker.outPutY = 1000
    }

    private fun initWidget() {
        val recyclerView = findViewById<View>(R.id.recyclerview) as RecyclerView
        selImageList = ArrayList()
        // The adapter is given selImageList itself, so changes to that list reach the grid once
        // they are assigned back to adapter.images.
        adapter = ImagePickerAdapter(this, selImageList, maxImgCount)
        adapter!!.setOnItemClickListener(this)
        val layoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    private fun showDialog(listener: SelectDialog.SelectDialogListener, names: List<String>): SelectDialog {
        val dialog = SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names)
        // The dialog is not shown while the activity is finishing, but it is still returned.
        if (!this@AdviceReturnActivity.isFinishing) {
            dialog.show()
        }
        return dialog
    }

    override fun onItemClick(view: View, position: Int) {
        if (position == IMAGE_ITEM_ADD) {
            //打开选择,本次允许选择的数量
            val names = ArrayList<String>()
            names.add("拍照")
            names.add("相册")
            showDialog(object : SelectDialog.SelectDialogListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    when (position) {
                        0 -> { // 直接调起相机
                            //打开选择,本次允许选择的数量
                            ImagePicker.getInstance().selectLimit = maxImgCount - selImageList!!.size
                            val intent = Intent(this@AdviceReturnActivity, ImageGridActivity::class.java)
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true) // 是否是直接打开相机
                            startActivityForResult(intent, REQUEST_CODE_SELECT)
                        }
                        1 -> {
                            //打开选择,本次允许选择的数量
                            ImagePicker.getInstance().selectLimit = maxImgCount - selImageList!!.size
                            val intent = Intent(this@AdviceReturnActivity, ImageGridActivity::class.java)
                            startActivityForResult(intent, REQUEST_CODE_SELECT)
                        }
                        else -> {

                        }
                    }

                }
            }, names)
        } else {
            val intent = Intent(this, ImagePreviewActivity::class.java)
            // The preview receives the whole current list and the tapped position, and reports its
            // result with RESULT_CODE_BACK.
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, adapter!!.images as ArrayList<ImageItem>)
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
            startActivityForResult(intent, REQUEST_CODE_PREVIEW)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker result appends the new images to the selection.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images != null) {
                    selImageList!!.addAll(images!!)
                    adapter!!.images = selImageList
                }
            }
            // Clears all URLs and re-uploads every image from index 0, not only the new ones: with
            // 2 existing and 1 new image, 3 uploads run. Queued handler messages from an earlier
            // chain are removed first.
            if (adapter!!.images != null && adapter!!.images.size != 0) {
                handle.removeMessages(1)
                imageUrlList.clear()
                uploadPic(adapter!!.images[0].path, 0)
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // A result without an image list leaves the selection untouched.
                if(data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) == null) return
                images = data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>
                if (images != null) {
                    // Finds the image the preview deleted by its path in the old selection and
                    // drops the URL at the same index. If the path is not found, indexOfFirst
                    // gives -1, which is outside indices, so no URL is removed.
                    val removed = selImageList!!.indexOfFirst { it.path == data.getStringExtra("path") }//预览中删掉的图片，其地址也不再提交
                    if (removed in imageUrlList.indices) imageUrlList.removeAt(removed)
                    // The selection is replaced with the list the preview returned, and no new
                    // upload is started.
                    selImageList!!.clear()
                    selImageList!!.addAll(images!!)
                    adapter!!.images = selImageList
                }
            }
        }
    }
}
