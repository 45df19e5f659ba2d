/*
 * Immutable question record holding options, score text, sort number and type.
 */
package com.zc.sq.shop.bean

data class ProblemMainBean(
    val options: List<Option>,
    val questionId: String,
    val questionName: String,
    val rateSet: String,
    val sortNum: Int,
    val totalScore: String,
    val type: Int
)
