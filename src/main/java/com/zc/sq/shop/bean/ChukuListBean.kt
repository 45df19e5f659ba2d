/*
 * Carries one page of ItemListBean entries with its page number and totals.
 */
package com.zc.sq.shop.bean

data class ChukuListBean(
    val list: List<ItemListBean>,
    val pageNo: String,
    val sumNum: String,
    val totalCount: Int,
    val totalPage: Int,
    val tyrePTime: Int
)
