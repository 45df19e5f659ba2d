/*
 * Holds one order line's goods, money, price and points values, all kept as strings with no
 * conversion to numbers.
 */
package com.zc.sq.shop.bean

data class ShopOrderDetail(
    val balance: String,
    val balanceMoney: String,
    val detailId: String,
    val goodsName: String,
    val imgsrc: String,
    val money: String,
    val num: String,
    val points: String,
    val price: String,
    val totalPoints: String
)
