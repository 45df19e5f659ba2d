/*
 * Validates and submits the answers of AnswerQuestionActivity as one flat form map, keyed per
 * question by its sortNum. It first requires every question to be answered (currentNum not below
 * the dataList size) and disables the submit button. It then walks dataList, building answer,
 * option-index, score, questionId and type entries according to each question's type. The button
 * is enabled again on a score-range error, on success and on request failure; success also closes
 * the activity.
 */
package com.zc.sq.shop.ui.mine.questionaire

import android.view.View
import android.widget.TextView

import com.zc.sq.shop.R
import com.zc.sq.shop.http.HICallback

import retrofit2.Call

internal class SubmitQuestionClickListener(private val activity: AnswerQuestionActivity): View.OnClickListener{

    override fun onClick(p0: View?) {
        if (activity.currentNum < activity.dataList.size) {
            activity.showToast("请答完问卷，再提交！")
            return
        }
        val tvSubmit = activity.findViewById<TextView>(R.id.tv_submit_question)
        // Disabling the button first stops a second tap from sending a duplicate submission while
        // the request is pending.
        tvSubmit.isEnabled = false
        val map = HashMap<String, Any>()
        val sb = StringBuilder()
        val optionSorts = StringBuilder()
        sb.delete(0, sb.length)
        optionSorts.delete(0, optionSorts.length)
        for ((i, item) in activity.dataList.withIndex()) {
            // Reset for each question, so option sorts from a previous question never leak into
            // this question's inxz value.
            optionSorts.delete(0, optionSorts.length)

            sb.append(item.sortNum.toString() + ",")
            if (item.type == 1) {
                if (!item.answerdesc.isNullOrEmpty()) {
                    //有答案
                    if (item.answerdesc.contains(",")) {
                        //有多选，找寻其sort集合
                        val answers = item.answerdesc.split(",")
                        // Example: answerdesc "A,C" with option A at sort 1 and C at sort 3 yields
                        // answers_n_1 = "1", answers_n_3 = "3" and optionSorts "1,3,". Answers
                        // that match no option content are skipped.
                        answers.forEach { answer ->
                            item.options.forEachIndexed { j, bean ->
                                if (bean.content == answer) {
                                    optionSorts.append(bean.sort.toString() + ",")
                                    map.put("answers_${item.sortNum}_${bean.sort}", bean.sort.toString())
                                }
                            }
                        }

                    } else {
                        item.options.forEachIndexed { j, bean ->
                            if (bean.content == item.answerdesc) {
                                optionSorts.append(bean.sort.toString() + ",")
                                map.put("answers_${item.sortNum}_${bean.sort}", bean.sort.toString())
                                map.put("inxz_${item.sortNum}", bean.sort.toString())
                            }
                        }
                    }
                    // Trims the trailing comma, so "1,3," becomes "1,3". This overwrites the
                    // single-choice inxz written above with the same value, and stores "" when
                    // nothing matched.
                    if (optionSorts.length > 1) {
                        map.put("inxz_${item.sortNum}", optionSorts.substring(0, optionSorts.length - 1))
                    } else {
                        map.put("inxz_${item.sortNum}", optionSorts.toString())
                    }
                }


            } else if (item.type == 0) { //填空类型
                item.options.forEachIndexed { j, bean ->
                    if (!item.answerdesc.isNullOrEmpty() && bean.content == item.answerdesc) {
                        map.put("answers_${item.sortNum}", item.answerdesc)
                        map.put("inxz_${item.sortNum}", bean.sort.toString())
                    }
                }
            } else if (item.type == 5) { //分段评分

                item.options.forEachIndexed { j, bean ->
                    if (!item.answerdesc.isNullOrEmpty()) {
                        // answerdesc holds the chosen option content and the entered score,
                        // separated by "@&nsb". Element 0 picks the option, and element 1 is the
                        // score checked against that option's limits.
                        if (bean.content == item.answerdesc.split("@&nsb")[0]) {
                            map.put("answers_${item.sortNum}", bean.content)
                            map.put("answersScoreInx_${item.sortNum}", bean.sort.toString())
                            val score = item.answerdesc.split("@&nsb")[1]
                            if (activity.toDouble(score) < activity.toDouble(bean.lowerLimitScore) ||
                                    activity.toDouble(score) > activity.toDouble(bean.topLimitScore)) {
                                activity.showToast("第${i + 1}题，分值范围填写错误")
                                val tvSubmit = activity.findViewById<TextView>(R.id.tv_submit_question)
                                tvSubmit.isEnabled = true
                                // This is a non-local return from the inline forEachIndexed
                                // lambda, so it aborts the whole onClick after the button is
                                // enabled again and nothing is sent. The toast numbers questions
                                // from 1 via i + 1.
                                return
                            }
                            map.put("answersScore_${item.sortNum}", score)
                        }
                    }
                }

            } else {
                // Any other type sends answerdesc unchanged, with no option lookup.
                map.put("answers_${item.sortNum}", item.answerdesc)
            }

            map.put("questionId_${item.sortNum}", item.questionId)
            map.put("answersType_${item.sortNum}", item.type.toString())

        }


        // sb has a comma after each sortNum, so "1,2,3," is sent as "1,2,3".
        map.put("inx", sb.substring(0, sb.length - 1)) //小标排序组
        map.put("questionnaireId", activity.quesitionId)
        var isFinish = ""
        val finish = activity.isFinish
        // Any non-empty value other than "0" sends isFinish "1"; null, "" or "0" send an empty
        // string.
        if (!finish.isNullOrEmpty() && finish != "0") {
            isFinish = "1"
        }


        activity.mService?.submitQuesition(map, isFinish)
            ?.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    activity.showToast("提交成功！")
                    val tvSubmit = activity.findViewById<TextView>(R.id.tv_submit_question)
                    tvSubmit.isEnabled = true
                    activity.finish()
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    msg?.let { activity.showErrorToast(it) }
                    val tvSubmit = activity.findViewById<TextView>(R.id.tv_submit_question)
                    tvSubmit.isEnabled = true
                }
            })

    }

}
