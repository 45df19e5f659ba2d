/*
 * Goods record with counts, price and image path all held as strings; only cartNum is a var, so it
 * can be changed in place.
 */
package com.zc.sq.shop.bean

data class SQGoodsBean(
    val alreadyNum: String,
    val balanceMoney: String,
    var cartNum: String,
    val goodsId: String,
    val goodsName: String,
    val id: String,
    val newImgSrc: String,
    val price: String,
    val lsdAlreadyNum: String
)
