/*
 * Holds one cart line's goods, price, limits and dates, all kept as strings.
 */
package com.zc.sq.shop.bean

/**
 * Only cartNum and isCheck can change; isCheck starts false when omitted.
 */
data class CartBean(
    val alreadyNum: String,
    val balanceMoney: String,
    var cartNum: String,
    val goodsId: String,
    val goodsName: String,
    val id: String,
    val limitNum: String,
    val lsdAlreadyNum: String,
    val newImgSrc: String,
    val parentId: String,
    val price: String,
    val startDates: String,
    val stopDates: String,
    var isCheck:Boolean=false
)
