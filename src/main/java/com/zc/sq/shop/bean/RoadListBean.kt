/*
 * Immutable list entry whose score, date and report are all stored as strings.
 */
package com.zc.sq.shop.bean

data class RoadListBean(

    val id: String,
    val scoreValue: String, //分数

    val dates: String,  //时间
    val checkSign: String //报告
)
