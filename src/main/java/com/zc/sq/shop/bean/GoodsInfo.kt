/*
 * Holds one goods record as read-only values; every field except imgs is a String, so fields such
 * as price and limitNum must be parsed before doing arithmetic.
 */
package com.zc.sq.shop.bean

data class GoodsInfo(
    val alreadyNum: String,
    val balanceMoney: String,
    val content: String,
    val goodsId: String,
    val goodsName: String,
    val id: String,
    val imgs: List<ImgItem>,
    val isPoint: String,
    val isTaskSign: String,
    val isTourSign: String,
    val limitNum: String,
    val lsdAlreadyNum: String,
    val mouthSizeName: String,
    val patternName: String,
    val price: String,
    val speedLevelName: String,
    val standardName: String,
    val startDates: String,
    val stopDates: String,
    val tagName: String,
    val typeName: String,
    val unitName: String
)
