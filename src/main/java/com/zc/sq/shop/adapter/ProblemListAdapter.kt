/*
 * Binds a questionnaire list in a RecyclerView, one row per question, and builds each answer
 * widget from the question's data. The row type chooses the layout and the branch in convert that
 * fills it, so the six constants must stay in step with the layouts registered in init. The answer
 * controls are built new on each bind for the choice types, or the reused row's old listener is
 * detached first for the rating and essay types, so a recycled row does not report to the previous
 * question. Every user answer goes to the single OnAnswerProblemListener, which must be set before
 * any row binds.
 */
package com.zc.sq.shop.adapter

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.GlideUtil

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.FullSpanUtil
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ProblemListBean

/**
 * The backing list holds ProblemListBean rows, and each bean's item type picks one of the layouts
 * registered in init.
 */
class ProblemListAdapter(data: MutableList<ProblemListBean>) : BaseMultiItemQuickAdapter<ProblemListBean,
                                                                    BaseViewHolder>(data) {


    /**
     * These are item type codes. A bean whose type is not among them has no registered layout.
     */
    companion object {
        const val SELECT_SINGLE  = 0
        const val SELECT_MULIT = 1
        const val SELECT_GRADE  = 2
        const val ESSAY_PROBLEM = 3
        const val UPLOADPIC = 4
        const val SELECT_SINGLE_STORE = 5
    }

    init {
        addItemType(SELECT_SINGLE, R.layout.item_problem_one_select);//单选
        addItemType(SELECT_MULIT, R.layout.item_problem_muti_select);//多选
        addItemType(SELECT_GRADE, R.layout.item_problem_grade);//评分题
        addItemType(ESSAY_PROBLEM, R.layout.item_problem_essay_problem);//问答题
        addItemType(UPLOADPIC, R.layout.item_problem_pic);//上传图片
        addItemType(SELECT_SINGLE_STORE, R.layout.item_problem_one_select_store);//单选并填写评分
    }

    /**
     * The type passed to FullSpanUtil here is 0, which is SELECT_SINGLE.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 0);
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, 0);
    }

    /**
     * These are the callbacks through which every row reports user input. Each callback carries
     * the bean, and all but OnUploadImage also carry the adapter position, so the receiver can
     * store the answer on the right question.
     */
    interface OnAnswerProblemListener {
        fun OnMutiCheck(
            adapterPosition: Int,
            item: ProblemListBean,
            cb: CheckBox,
            substring: String
        ) //多选回调

        fun OnRadioCheck(
            adapterPosition: Int,
            item: ProblemListBean,
            answerdesc: String
        ) //单选选择

        fun OnRadioCheckInput(
            adapterPosition: Int,
            item: ProblemListBean,
            trim: String,
            editText: EditText,
            rb: RadioButton
        ) //单选选择同时填写错误扣分

        fun OnRattingBar(
            rating: String,
            adapterPosition: Int,
            item: ProblemListBean
        ) //星级

        fun InputTextChange(
            adapterPosition: Int,
            item: ProblemListBean,
            trim: String
        ) //输入问答题

        fun OnUploadImage(item: ProblemListBean)
    }

    /**
     * This must be assigned before the first bind. The null checks in convert read this lateinit
     * property, and a multi-select row with saved checks calls it during binding, so an unset
     * listener throws UninitializedPropertyAccessException.
     */
    lateinit var onAnswerProblemListener: OnAnswerProblemListener

    override fun convert(helper: BaseViewHolder, item: ProblemListBean) {
        // The question number is one-based, so adapter position 0 shows "1.".
        helper.setText(R.id.tv_sort_problem, (helper.adapterPosition + 1).toString() + ".")
        val lineProblem =
            helper.getView<View>(R.id.ll_driver_problem_line) as LinearLayout//题目分割线
        val llProblemTitle =
            helper.getView<View>(R.id.ll_problem_title) as LinearLayoutCompat
        when (helper.itemViewType) {
            SELECT_SINGLE -> {//单选
                val llSelect = helper.getView<View>(R.id.ll_select) as LinearLayout//单选分类
                helper.setText(
                    R.id.tv_desc_problem,
                    item.questionName
                )//题目名称
                // The group is created new on every bind, so the buttons and listener from a
                // recycled row are discarded along with the old group.
                val radioGroup = RadioGroup(mContext)//纵向单选按钮
                radioGroup.removeAllViews()
                llSelect.removeAllViews()
                if (item.options.size > 0) {
                    item.options.forEachIndexed { position, option ->
                        val rb =
                            RadioButton(mContext)//动态添加单选框
                        rb.text =
                            option.content//选项的类型
                        // Button ids are option indexes, not the option's sort value, but the
                        // saved selection is matched against sort just below.
                        rb.id =
                            position;//0,1,2
                        rb.setTextColor(mContext.resources.getColor(R.color.base_text_color))
                        // For example, select "2" checks only the option whose sort is 2. An empty
                        // or null select leaves all buttons unchecked.
                        if (!item.select.isNullOrEmpty()) {
                            rb.isChecked =
                                item.select == option.sort.toString()
                        } else {
                            rb.isChecked = false
                        }
                        radioGroup.addView(rb)
                    }
                }
                llSelect.addView(radioGroup)

                // The listener is attached after the buttons are checked, so restoring a saved
                // answer does not report it. On a change it scans for the checked button and
                // reports its trimmed text, not its id.
                radioGroup.setOnCheckedChangeListener { group, _ ->
                    for (index in 0 until radioGroup.childCount) {
                        val rb = radioGroup.getChildAt(index) as RadioButton
                        if (rb.isChecked) {
                            if (onAnswerProblemListener != null)
                                onAnswerProblemListener.OnRadioCheck(
                                    helper.adapterPosition,
                                    item,
                                    rb.text.toString().trim()
                                )
                        }
                    }
                }
            }//单选
            SELECT_MULIT -> {//多选
                helper.setText(R.id.tv_desc_problem, item.questionName)
                val llSelect = helper.getView<View>(R.id.ll_select) as LinearLayout//多选分类
                llSelect.removeAllViews()
                // temp collects the text of every option, checked or not, each followed by a
                // comma. The callbacks below cut off the last comma, so options "A" and "B" give
                // "A,B".
                var temp = StringBuilder()
                if (item.options.size > 0) {
                    item.options.forEachIndexed { position, option ->
                        val checkBox =
                            CheckBox(mContext)
                        checkBox.text = option.content//选项内容
                        checkBox.id = option.sort//3,4
                        checkBox.setTextColor(mContext.resources.getColor(R.color.base_text_color))

                        // select is a comma-joined list of sort values. For example, "1,3" splits
                        // into ["1","3"] and checks the options with sort 1 and 3. A value with no
                        // comma must equal the sort exactly.
                        if (!item.select.isNullOrEmpty()) {
                            //判断多个结果是都包含，该选项
                            if (item.select.contains(",")) {
                                val split = item.select.split(",")
                                for (index in split.indices) {
                                    if (checkBox.id == option.sort
                                        && split[index] == option.sort.toString()
                                    ) {//综合判断，防止错乱
                                        checkBox.isChecked = true
                                    }
                                }
                            } else {
                                checkBox.isChecked =
                                    item.select == option.sort.toString()
                            }
                        } else {
                            checkBox.isChecked = false
                        }

                        llSelect.addView(checkBox)
                        temp.append(checkBox.text.toString().trim())//拼接选项内容
                        temp.append(",")
                    }
                }
                // This first pass runs during binding. Each box that was restored as checked is
                // reported once through OnMutiCheck, so the listener sees saved answers before any
                // user action.
                for (i in 0 until llSelect.childCount) {
                    val checkBox = llSelect.getChildAt(i) as CheckBox
                    if (checkBox.isChecked) {
                        if (onAnswerProblemListener != null) {
                            // The length check keeps substring from running on an empty builder.
                            // An item with no options gives "".
                            if (temp.isNotEmpty() && temp.length > 1) {
                                onAnswerProblemListener.OnMutiCheck(
                                    helper.adapterPosition,
                                    item,
                                    checkBox,
                                    temp.substring(0, temp.length - 1)
                                )
                            } else {
                                onAnswerProblemListener.OnMutiCheck(
                                    helper.adapterPosition,
                                    item,
                                    checkBox,
                                    ""
                                )
                            }
                        }
                    }

                    // Each later toggle reports the same joined option text plus the box itself,
                    // so the receiver must read isChecked from the CheckBox to know the new state.
                    checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (onAnswerProblemListener != null) {
                            if (temp.isNotEmpty() && temp.length > 1) {
                                onAnswerProblemListener.OnMutiCheck(
                                    helper.adapterPosition,
                                    item,
                                    checkBox,
                                    temp.substring(0, temp.length - 1)
                                )
                            } else {
                                onAnswerProblemListener.OnMutiCheck(
                                    helper.adapterPosition,
                                    item,
                                    checkBox,
                                    ""
                                )
                            }
                        }
                    }
                }

            }//多选
            SELECT_GRADE -> {//评分题
                lineProblem.visibility = View.VISIBLE
                helper.setText(R.id.tv_desc_problem, item.questionName)//题目名称
                val ratingBar = helper.getView<View>(R.id.rb_select_problem) as RatingBar//评分
                // rateSet gives the number of stars, for example "10" shows ten. A null or empty
                // value falls back to 5, and a non-numeric value makes toInt throw.
                if (!item.rateSet.isNullOrEmpty()) ratingBar.numStars =
                    item.rateSet.toInt()
                else ratingBar.numStars = 5

                ratingBar.onRatingBarChangeListener = null//复用的行：先去掉上一题的监听，再设分数
                // answerdesc holds the saved rating as a float string, for example "3.5". Setting
                // it while the listener is null keeps the restore from being reported as a new
                // answer.
                if (!item.answerdesc.isNullOrEmpty()) ratingBar.rating =
                    item.answerdesc.toFloat()
                else ratingBar.rating = 0f


                ratingBar.onRatingBarChangeListener =
                    RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                        if (onAnswerProblemListener != null) {
                            // A rating of 3 is reported as "3.0". A rating of 0 is reported as an
                            // empty string, so a cleared rating reads as unanswered.
                            if (rating > 0) onAnswerProblemListener.OnRattingBar(
                                rating.toString(),
                                helper.adapterPosition,
                                item
                            ) else onAnswerProblemListener.OnRattingBar(
                                "",
                                helper.adapterPosition,
                                item
                            )
                        }
                    }
            }//评分题
            ESSAY_PROBLEM -> {//问答题
                lineProblem.visibility = View.VISIBLE
                helper.setText(R.id.tv_desc_problem, item.questionName)//题目名称
                val et_input_answer = helper.getView<View>(R.id.et_input_answer) as EditText//问答题输入框
                // The watcher is kept in the view's tag so that the next bind of this reused
                // EditText can find it and remove it.
                et_input_answer.removeTextChangedListener(et_input_answer.tag as? TextWatcher)//复用的行：去掉上一题的监听
                // The text is set while no watcher is attached, so filling in the saved answer
                // does not call InputTextChange.
                if (!item.answerdesc.isNullOrEmpty()) {
                    et_input_answer.setText(item.answerdesc)
                } else {
                    et_input_answer.setText("")
                }

                et_input_answer.tag = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    // Every edit, including deleting down to empty, sends the full current text
                    // and not just the change.
                    override fun afterTextChanged(s: Editable?) {
                        if (s != null && onAnswerProblemListener != null) {
                            onAnswerProblemListener.InputTextChange(
                                helper.adapterPosition, item,
                                s.toString()
                            )
                        }
                    }

                }
                // The watcher is attached only after setText, which is why the restore above stays
                // silent.
                et_input_answer.addTextChangedListener(et_input_answer.tag as TextWatcher)


            }//问答题
            UPLOADPIC -> {//上传图片
                lineProblem.visibility = View.VISIBLE
                helper.setText(R.id.tv_desc_problem, item.questionName)//题目名称
                val uploadPic = helper.getView<View>(R.id.iv_upload_pic) as ImageView//上传图片
                // A non-empty filePath is loaded through GlideUtil, with icon_error_imag as the
                // error image. Otherwise the add-picture placeholder is shown.
                if (item.filePath != null && item.filePath.isNotEmpty()) GlideUtil.loadImageView(
                    mContext,
                    item.filePath,
                    uploadPic,
                    R.drawable.icon_error_imag
                )
                else uploadPic.setImageResource(R.mipmap.image_add_nor)
                // The click only hands the bean to the listener, and the adapter itself never
                // changes filePath.
                uploadPic.setOnClickListener {
                    if (onAnswerProblemListener != null) {
                        onAnswerProblemListener.OnUploadImage(item)
                    }
                }
            }//上传图片
            SELECT_SINGLE_STORE -> {//单选并填写评分
                val llSelect = helper.getView<View>(R.id.ll_select) as LinearLayout//单选分类
                // The row lays out a column of radio buttons next to a column of score boxes. The
                // two columns line up by index, so button i sits beside EditText i.
                llSelect.orientation = LinearLayout.HORIZONTAL
                llSelect.gravity = Gravity.CENTER_VERTICAL
                helper.setText(
                    R.id.tv_desc_problem,
                    item.questionName
                )//题目名称
                val radioGroup = RadioGroup(mContext)//纵向单选按钮
                // Both columns are created new on each bind, so earlier watchers and the check
                // listener leave with the old views.
                val llInputText = LinearLayout(mContext)//纵向分数输入框
                llInputText.orientation = LinearLayout.VERTICAL
                radioGroup.orientation = LinearLayout.VERTICAL
                llInputText.removeAllViews()
                radioGroup.removeAllViews()
                llSelect.removeAllViews()
                if (item.options.size > 0) {
                    item.options.forEachIndexed { position, option ->
                        val rb =
                            RadioButton(mContext)//动态添加单选框

                        val editText = EditText(mContext)//动态添加输入框
                        editText.setTextColor(mContext.resources.getColor(R.color.base_text_color))
                        editText.hint = "请输入"//提示输入分数
                        // Each score box is numeric-only and holds at most ten characters.
                        editText.filters =
                            arrayOf(InputFilter.LengthFilter(10))//InputFilter.LengthFilter：设置输入字符长度
                        editText.minWidth = DensityUtils.dp2px(mContext, 120f)
                        editText.textSize = 12f
                        editText.inputType = InputType.TYPE_CLASS_NUMBER//输入的是数字
                        // The id is the option index, and ScoreOptionCheckListener receives both
                        // columns, which lets it relate a button to the score box at the same
                        // index.
                        rb.id = position
                        rb.text =
                            option.content + "(" + option.lowerLimitScore + "\u2014" + option.topLimitScore + ")分"//选项的类型，"(0一5)分"
                        rb.setTextColor(mContext.resources.getColor(R.color.base_text_color))
                        // answerdesc holds the chosen option's content, the marker "@&nsb", and
                        // then the score. For example, "Good@&nsb4.0" checks the option whose
                        // content appears in "Good" and fills its box with "4". This split expects
                        // the marker to be present, since strings[1] is read whenever the first
                        // part matches.
                        if (!TextUtils.isEmpty(item.answerdesc)) {
                            val strings = item.answerdesc.split("@&nsb")
                            if (strings[0].contains(option.content)) {
                                rb.isChecked = true
                                editText.setText(removePoint(strings[1]))
                            } else {
                                rb.isChecked = false
                                editText.setText("")
                            }
                        }

                        // The watcher is added after the saved score is set, so the restore does
                        // not reach it. It gets the button, the box, this adapter, the bean and
                        // the holder.
                        editText.addTextChangedListener(
                            ScoreInputWatcher(
                                rb, editText
                                , this, item, helper
                            )
                        )
                        radioGroup.addView(rb)
                        llInputText.addView(editText)
                    }
                }

                // The radio column goes in first so that it sits to the left of the score column
                // in the horizontal row.
                llSelect.addView(radioGroup)
                llSelect.addView(llInputText)

                //单选选择监听
                radioGroup.setOnCheckedChangeListener(
                    ScoreOptionCheckListener(
                    this
                    , radioGroup, llInputText, helper, item
                ))

            }//单选并填写评分
        }
    }

    /**
     * This strips the trailing ".0" from stored scores, so "4.0" becomes "4" in the input box. An
     * empty or null-content string gives "". The replace acts on every ".0" in the string, not
     * only at the end.
     */
    private fun removePoint(string: String): String {
        if (TextUtils.isEmpty(string)) return ""

        return string.replace(".0", "")
    }


}
