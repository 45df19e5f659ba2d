/*
 * Wraps a GoodsInfo together with a Long newTime; neither field is nullable.
 */
package com.zc.sq.shop.bean

data class LimitGoodsDetailBean(
    val goodsInfo: GoodsInfo,
    val newTime: Long
)
