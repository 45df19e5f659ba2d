/*
 * One survey question as a multi-item row. getItemType returns type, which picks the row layout,
 * while the var fields hold the user's answer as it is entered.
 */
package com.zc.sq.shop.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** 问卷题目; type 0 单选, 1 多选, 2 评分, 3 问答, 4 上传图片, 5 单选并评分 */
data class ProblemListBean(
    val questionId: String = "",
    val questionName: String = "",
    val options: List<Option> = emptyList(),
    val sortNum: Int = 0,
    val type: Int = 0,
    val rateSet: String? = null,
    val select: String? = null,
    val answers: String? = null,
    var filePath: String = "",
    var answerdesc: String = "",
    var isSelect: Boolean = false
) : MultiItemEntity {
    override fun getItemType(): Int = type
}
