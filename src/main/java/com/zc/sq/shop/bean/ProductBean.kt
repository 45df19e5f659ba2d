/*
 * Immutable page of goods results, where totalPage defaults to 1.
 */
package com.zc.sq.shop.bean

data class ProductBean(
    val goodsArr: List<GoodsArr>,
    val pageNo: String,
    val totalCount: String,
    val totalPage: Int = 1
)
