/*
 * Drives one questionnaire screen: it loads the questions for the passed-in QuestionBean, shows
 * them through ProblemListAdapter and tracks answers in a progress bar and counter. Every adapter
 * callback funnels into getAnswer, which writes the answer text into the shared dataList and
 * recomputes currentNum. If the bean is unfinished, the editable question list is fetched;
 * otherwise saved answers are fetched and replayed through getAnswer per question type. An image
 * answer goes through several steps: a pick dialog, then ImageGridActivity, then onActivityResult.
 * A worker thread then Base64-encodes the file, and a main-thread Handler uploads it and records
 * the returned URL on the row held in uploadItem.
 */
package com.zc.sq.shop.ui.mine.questionaire

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ProblemListAdapter
import com.zc.sq.shop.bean.Answerbean
import com.zc.sq.shop.bean.PicBean
import com.zc.sq.shop.bean.ProblemListBean
import com.zc.sq.shop.bean.QuestionBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.album.SelectDialog
import com.zc.sq.shop.utils.GlideImageLoader
import com.zc.sq.shop.utils.ZCUtils

import java.util.TreeSet

import kotlinx.android.synthetic.main.activity_question_answer.*

import retrofit2.Call

/**
 * Receives answer events from ProblemListAdapter rows and turns each into a plain answer string
 * stored on the matching ProblemListBean.
 */
class AnswerQuestionActivity : BaseActivity(), ProblemListAdapter.OnAnswerProblemListener {
    var currentNum: Int = 0//进度条的seek
    private var images: ArrayList<ImageItem>? = null
    /**
     * Assigned in initRv, which initView runs before initData, so the load callbacks and getAnswer
     * never see it uninitialised.
     */
    internal lateinit var mAdapter: ProblemListAdapter
    /**
     * Copied from the passed bean in initData.
     */
    internal var quesitionId = ""
    /**
     * Holds the bean's finish flag. Null or "0" selects the editable load path in initData.
     */
    internal var isFinish: String? = ""
    /**
     * Scratch list used only by the saved-answer replay in initData to rebuild multi-choice
     * answers. OnMutiCheck declares a local of the same name and uses the per-row lists in
     * checkLists instead.
     */
    val checkList = ArrayList<String>()
    /**
     * Per adapter position, the option texts currently ticked on that multi-choice row. A list is
     * created lazily on the row's first checkbox event.
     */
    private val checkLists = HashMap<Int, ArrayList<String>>()
    /**
     * The row whose upload button was pressed last. uploadPicRequest finds it again by reference
     * identity (===), not by equality.
     */
    private var uploadItem: ProblemListBean? = null
    /**
     * The list handed to ProblemListAdapter in initRv. Loads clear and refill it in place, so it
     * must not be reassigned.
     */
    internal var dataList: MutableList<ProblemListBean> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_question_answer
    }

    override fun OnRadioCheck(adapterPosition: Int, item: ProblemListBean, answerdesc: String) {
        getAnswer(adapterPosition, answerdesc, item)
    }

    override fun OnRattingBar(rating: String, adapterPosition: Int, item: ProblemListBean) {
        getAnswer(adapterPosition, rating, item)
    }

    override fun InputTextChange(adapterPosition: Int, item: ProblemListBean, trim: String) {
        getAnswer(adapterPosition, trim, item)
    }

    /**
     * Builds an "option@&nsbtext" answer for a radio option with a free-text field. For example,
     * option "Other(specify)" with input " abc " gives "Other@&nsbabc". Only the part before the
     * first "(" is kept. If the radio is unchecked, or the trimmed input is empty, the answer is
     * cleared to "".
     */
    override fun OnRadioCheckInput(adapterPosition: Int, item: ProblemListBean, trim: String, editText: EditText, rb: RadioButton) {
        if (rb.isChecked) {
            if (editText.text.toString().trim().isNotEmpty().and(rb.isChecked)) {
                if (rb.text.toString().contains("(")) {
                    getAnswer(adapterPosition, rb.text.toString().split("(")[0] + "@&nsb" + editText.text.toString().trim(), item)
                } else {
                    getAnswer(adapterPosition, rb.text.toString() + "@&nsb" + editText.text.toString().trim(), item)
                }

            } else {
                getAnswer(adapterPosition, "", item)
            }
        } else {
            getAnswer(adapterPosition, "", item)
        }

    }

    /**
     * Copies the list into a TreeSet ordered by AnswerComparator. Entries the comparator treats as
     * equal collapse to one, and the result comes back in comparator order, not click order.
     */
    private fun removeSameData(list: MutableList<String>): ArrayList<String> {
        val set: MutableSet<String> = TreeSet(AnswerComparator)
        set.addAll(list)
        return ArrayList(set)
    }

    /**
     * Keeps the ticked texts for this row in checkLists. A tick appends the trimmed checkbox text,
     * and an untick removes every equal entry. The list is then deduplicated and joined with
     * commas. For example, ["A","B"] builds "A,B," and the trailing comma is cut, giving "A,B". An
     * empty list clears the answer.
     */
    override fun OnMutiCheck(adapterPosition: Int, item: ProblemListBean, cb: CheckBox, substring: String) {
        val checkList = checkLists.getOrPut(adapterPosition) { ArrayList() }
        if (cb.isChecked) {
            checkList.add(cb.text.toString().trim())
        } else {
            // The iterator removes all matching entries, so a text appended twice by repeated
            // ticks is fully dropped on one untick.
            if (checkList.size > 0) {
                val it = checkList.iterator()
                while (it.hasNext()) {
                    if (it.next() == cb.text.toString().trim()) {
                        it.remove()
                    }
                }
            }
        }
        if (checkList.size > 0) {
            val sb = StringBuilder()
            val newList = removeSameData(checkList)
            for (item in newList) {
                sb.append("$item,")
            }
            // Any non-empty entry makes the buffer at least two characters, so this drops exactly
            // the final comma.
            if (sb.length > 1) {
                getAnswer(adapterPosition, sb.toString().substring(0, sb.length - 1), item)
            } else {
                getAnswer(adapterPosition, sb.toString(), item)
            }
        } else {
            getAnswer(adapterPosition, "", item)
        }
    }

    /**
     * Remembers which row asked for an image, so the upload result can be written back to it after
     * the picker and network round trip.
     */
    override fun OnUploadImage(item: ProblemListBean) {
        uploadItem = item
        showImagedialog()
    }

    /**
     * Written by the worker thread in uploadPic and read on the main thread by handle and
     * uploadPicRequest. The Handler message posted after the write orders the read after it.
     */
    private var file2Base64: String = ""
    override fun initView(savedInstanceState: Bundle?) {
        // The dialog shown here is dismissed by whichever load callback in initData finishes.
        showProgressDialog("加载中...")
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(toolbar_title, "填写问卷")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        initImagePicker()
        initRv()
        initData()
        submitQuestion()

    }

    private fun submitQuestion() {
        // The click handler receives this activity, so it can reach the fields and dataList here.
        tv_submit_question.isEnabled = true
        tv_submit_question.setOnClickListener(SubmitQuestionClickListener(this))
    }

    internal fun toDouble(string: String): Double {
        return if (string.isEmpty()) {
            0.00
        } else {
            string.toDouble()
        }
    }

    /**
     * Stores the trimmed answer on the row and recomputes the progress. A blank answer recounts
     * currentNum as the number of rows with a non-empty answer and marks the row isSelect. A
     * non-blank answer adds one only when the row's isSelect flag is set, then clears the flag.
     * Example with 5 rows: rows 0 and 1 answered, row 2 cleared gives 1+2 then minus 1, so 2/5,
     * and row 2 is flagged. Answering row 2 next gives 3/5.
     */
    private fun getAnswer(position: Int, answerdesc: String, item: ProblemListBean) {
        Log.i("得到答案", "$position:$answerdesc")
        dataList[position].answerdesc = answerdesc.trim()
        if (dataList.isNotEmpty()) {
            if (dataList[position].answerdesc.trim().isBlank()) {
                // The row just cleared already has an empty answer, so it is not counted. The
                // leading 1 is taken back by the decrement below.
                currentNum = 1 + dataList.count { it.answerdesc.isNotEmpty() }
                if (currentNum == 0) {
                    return
                } else {
                    currentNum -= 1
                    dataList[position].isSelect = true
                }
            } else {
                if (dataList[position].isSelect) {
                    currentNum += 1
                    dataList[position].isSelect = false
                }
            }
            val progressJindu = findViewById<ProgressBar>(R.id.progress_jindu)
            // The max is reset on every call because dataList can be refilled with a different
            // size by a reload.
            progressJindu.max = dataList.size
            progressJindu.progress = currentNum
            tv_progress_num.text = "$currentNum/${dataList.size}"
        }
    }

    private fun initRv() {
        rv_question_list.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ProblemListAdapter(dataList)
        // The adapter is bound before the listener is set, and both happen before initData starts
        // filling dataList.
        mAdapter.bindToRecyclerView(rv_question_list)
        mAdapter.onAnswerProblemListener = this
    }

    private fun initData() {
        // Both the bundle and the parcelable are force-unwrapped, so starting this screen without
        // an "itemBean" bundle holding a QuestionBean throws.
        val questionBean = intent.getBundleExtra("itemBean")!!.getParcelable<QuestionBean>("itemBean")
        tv_date_question.text = questionBean!!.effectDate
        tv_person_answer.text = "发起人：" + questionBean.effectOperator
        quesitionId = questionBean.id
        isFinish = questionBean.finish
        if (questionBean.finish == null || questionBean.finish == "0") {
            // Editable path. The questions arrive with no answers, so progress starts at the
            // current currentNum out of the list size.
            mService?.QuestionAnswerList(questionBean.id)?.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    dataList.clear()
                    val parseList = JsonUtils.parseList<ProblemListBean>(data, ProblemListBean::class.java)
                    // A null or empty parse leaves dataList empty and shows the empty layout
                    // instead.
                    if (parseList != null && parseList.isNotEmpty()) {
                        dataList.clear()
                        dataList.addAll(parseList)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        mAdapter.setEmptyView(R.layout.layout_empty_view)
                    }
                    findViewById<ProgressBar>(R.id.progress_jindu).max = dataList.size
                    findViewById<ProgressBar>(R.id.progress_jindu).progress = currentNum
                    tv_progress_num.text = "$currentNum/${dataList.size}"
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    mAdapter.setEmptyView(R.layout.layout_empty_view)
                    if (msg != null) {
                        showToast(msg)
                    }
                    dismissProgressDialog()
                }

            })
        } else {
            // Read-back path. Saved answers arrive as option sort numbers or raw text and are
            // converted to the same strings the adapter callbacks produce.
            mService?.QuestionAnswerListLook(questionBean.id)?.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    dataList.clear()
                    val answerBean = JsonUtils.parse(data, Answerbean::class.java)
                    val list = answerBean.result
                    if (list != null && list.isNotEmpty()) {
                        dataList.clear()
                        dataList.addAll(list)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        mAdapter.setEmptyView(R.layout.layout_empty_view)
                    }
                    if (dataList.size > 0) {

                        // Replays each saved answer through getAnswer so answerdesc and the
                        // progress counter match what live editing would have produced. Types 0, 1
                        // and 5 map stored sort numbers in select to option content. Types 2 and 3
                        // use answers, and type 4 uses filePath.
                        dataList.forEachIndexed { index, it ->
                            if (it.type == 0) {
                                if (it.select != null) {
                                    if (it.select!!.isNotEmpty()) {
                                        val options = it.options
                                        options.forEach { option ->
                                            if (option.sort.toString() == it.select) {
                                                getAnswer(index, option.content, it)
                                            }
                                        }
                                    } else {
                                        getAnswer(index, "", it)
                                    }
                                } else {
                                    getAnswer(index, "", it)
                                }
                            } else if (it.type == 1) {
                                if (it.select != null) {
                                    if (it.select!!.isNotEmpty()) {
                                        // Multi choice. For example, select "1,3" with options
                                        // sorted 1 "A", 2 "B" and 3 "C" collects A and C, then
                                        // joins them with a comma after removeSameData, as
                                        // OnMutiCheck does.
                                        if (it.select!!.contains(",")) {
                                            val strArray = it.select!!.split(",").toTypedArray()
                                            val options = it.options
                                            checkList.clear()
                                            options.forEachIndexed { index, item ->
                                                if (strArray.contains(item.sort.toString())) {
                                                    checkList.add(item.content)
                                                }
                                            }
                                            if (checkList.size > 0) {
                                                val sb = StringBuilder()
                                                val newList = removeSameData(checkList)
                                                for (item in newList) {
                                                    sb.append("$item,")
                                                }
                                                if (sb.length > 1) {
                                                    getAnswer(index, sb.toString().substring(0, sb.length - 1), it)
                                                } else {
                                                    getAnswer(index, sb.toString(), it)
                                                }
                                            } else {
                                                getAnswer(index, "", it)
                                            }
                                        } else {
                                            // A single sort number with no comma is matched like a
                                            // single-choice answer.
                                            it.options.forEach { option -> if (option.sort.toString() == it.select) getAnswer(index, option.content, it) }
                                        }
                                    } else {
                                        getAnswer(index, "", it)
                                    }
                                } else {
                                    getAnswer(index, "", it)
                                }
                            } else if (it.type == 2 || it.type == 3) {
                                if (it.answers != null && !it.answers.isNullOrEmpty()) {
                                    getAnswer(index, it.answers!!, it)
                                } else {
                                    getAnswer(index, "", it)
                                }
                            } else if (it.type == 4) {
                                if (it.filePath != null && !it.filePath.isNullOrEmpty()) {
                                    getAnswer(index, it.filePath!!, it)
                                } else {
                                    getAnswer(index, "", it)
                                }
                            } else if (it.type == 5) {
                                // Option with free text. The result uses the same "@&nsb" join as
                                // OnRadioCheckInput. A matched option with no saved text becomes
                                // "".
                                if (it.select != null && !it.select.isNullOrEmpty()) {
                                    val options = it.options
                                    options.forEach { option ->
                                        if (it.select == option.sort.toString()) {
                                            if (it.answers != null && !it.answers.isNullOrEmpty()) {
                                                getAnswer(index, option.content + "@&nsb" + it.answers!!.trim(), it)
                                            } else {
                                                getAnswer(index, "", it)
                                            }
                                        }
                                    }
                                } else {
                                    getAnswer(index, "", it)
                                }
                            }
                        }
                    }
                }

                // Same failure handling as the editable path: empty layout, server message if any,
                // then the dialog is closed.
                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    mAdapter.setEmptyView(R.layout.layout_empty_view)
                    if (msg != null) {
                        showToast(msg)
                    }
                    dismissProgressDialog()
                }

            })
        }
    }

    /**
     * Configures the shared ImagePicker singleton once for this screen. It allows one picture, a
     * rectangular 800x800 crop frame and a 1000x1000 saved output.
     */
    private fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()
        imagePicker.isShowCamera = true
        imagePicker.isCrop = true
        imagePicker.isSaveRectangle = true
        imagePicker.selectLimit = 1
        imagePicker.style = CropImageView.Style.RECTANGLE
        imagePicker.focusWidth = 800
        imagePicker.focusHeight = 800
        imagePicker.outPutX = 1000
        imagePicker.outPutY = 1000
    }

    /**
     * The dialog is still returned when the activity is finishing, but it is not shown, to avoid
     * showing a window for a closing activity.
     */
    private fun showDialog(listener: SelectDialog.SelectDialogListener, names: MutableList<String>): SelectDialog {
        val dialog = SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names)
        if (!this.isFinishing) {
            dialog.show()
        }
        return dialog
    }

    /**
     * The list order fixes the positions: 0 opens the camera through EXTRAS_TAKE_PICKERS, and 1
     * opens the album grid. Both reset selectLimit to 1 on the singleton before launching.
     */
    private fun showImagedialog() {
        val names = mutableListOf<String>()
        names.add("拍照")
        names.add("相册")
        showDialog(object : SelectDialog.SelectDialogListener {
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                when (position) {
                    0 -> {
                        val instance = ImagePicker.getInstance()
                        instance.selectLimit = 1
                        val intent = Intent(this@AnswerQuestionActivity, ImageGridActivity::class.java)
                        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true)
                        startActivityForResult(intent, REQUEST_CODE_SELECT)
                    }

                    1 -> {
                        // 设置数据选择器
                        val instance = ImagePicker.getInstance()
                        instance.selectLimit = 1
                        val intent = Intent(this@AnswerQuestionActivity, ImageGridActivity::class.java)
                        startActivityForResult(intent, REQUEST_CODE_SELECT)
                    }
                }
            }

        }, names)
    }

    /**
     * Matched in onActivityResult to recognise the picker's return.
     */
    val REQUEST_CODE_SELECT = 110
    val REQUEST_CODE_PREVIEW = 111

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a picker result carrying items is handled. Cancels and other result codes fall
        // through with no upload.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            data?.let {
                if (requestCode == REQUEST_CODE_SELECT) {
                    this.images = it.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                    this.images?.let {
                        // selectLimit is 1, so only the first picked image is used.
                        val path = it[0].path
                        uploadPic(path)
                    }
                }
            }
        }
    }

    /**
     * Base64 encoding runs off the main thread. The result goes through the file2Base64 field, and
     * message 1 resumes on the main thread through handle.
     */
    private fun uploadPic(filePath: String) {
        showProgressDialog("正在上传中...")
        Thread(Runnable {
            val message = handle.obtainMessage(1)
            file2Base64 = ZCUtils.file2Base64(filePath)
            handle.sendMessage(message)
        }).start()
    }

    /**
     * Built during activity construction with the no-argument Handler constructor, so it is bound
     * to the main looper. That lets it touch views and start the upload call.
     */
    val handle = object : Handler() {
        override fun handleMessage(msg: Message?) {
            msg?.let {
                when (it.what) {
                    1 -> {
                        // An empty encoding means nothing to send, so the progress dialog is
                        // closed without a request.
                        if (file2Base64 != null && file2Base64!!.isNotEmpty()) {
                            uploadPicRequest()
                        } else {
                            dismissProgressDialog()
                        }
                    }
                }
            }
        }
    }


    /**
     * Sends the encoded image. On success the row matching uploadItem gets the returned imgUrl as
     * filePath, is redrawn, and is recorded through getAnswer so the progress counts it.
     */
    private fun uploadPicRequest() {
        mService?.uploadPic(file2Base64)?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                val parse = JsonUtils.parse(data, PicBean::class.java)
                dismissProgressDialog()
                var positionParent = 0
                mAdapter.data.forEachIndexed { index, it ->
                    if (it === uploadItem) {
                        it.filePath = parse.imgUrl
                        positionParent = index
                    }
                }
                mAdapter.notifyItemChanged(positionParent)
                getAnswer(positionParent, parse.imgUrl, mAdapter.data[positionParent])
                showToast("上传成功！")
            }

            // A failed upload leaves the row's filePath and answer unchanged.
            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                if (msg != null) {
                    showToast(msg)
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending message 1 so an encoding that finishes after destroy does not start an
        // upload or touch dismissed dialogs.
        handle.removeMessages(1)
    }
}
