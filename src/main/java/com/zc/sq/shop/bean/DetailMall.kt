package com.zc.sq.shop.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 订单商品. points: points or price; ids: cart/seckill id;
 * type: 1 points, 2 seckill, 3 buy/cart; typeTag: 0 积分, 1 返利金额, 2 抢购价格
 */
@Parcelize
data class DetailMall(
    val goodsId: String = "",
    val goodsName: String = "",
    val newImgSrc: String = "",
    val points: String = "",
    val unitName: String = "",
    val ids: String = "",
    val num: Int = 0,
    val type: Int = 1,
    val typeTag: Int = 0
) : Parcelable
