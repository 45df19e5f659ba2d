/*
 * Detail record with remark, date, report and score strings, plus a list of ImageBean.
 */
package com.zc.sq.shop.bean

data class RoadShopDetailBean(
    val id: String,
    val remark: String,
    val dates: String,  //时间
    val checkSign: String, //报告
    val scoreValue: String, //分数
    val arrList: List<ImageBean>
)
