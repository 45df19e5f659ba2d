/*
 * Option entry whose lower and top score limits are Strings, while sort is an Int.
 */
package com.zc.sq.shop.bean

data class Option(
    val content: String,
    val lowerLimitScore: String,
    val optionId: String,
    val sort: Int,
    val topLimitScore: String
)
