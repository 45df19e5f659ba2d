/*
 * Holds one limited goods entry, with counts, money and price all kept as strings rather than
 * numbers.
 */
package com.zc.sq.shop.bean

data class LimitGoodsBean(
    val alreadyNum: String,
    val balanceMoney: String,
    val goodsId: String,
    val goodsName: String,
    val id: String,
    val limitNum: String,
    val newImgSrc: String,
    val price: String
)
