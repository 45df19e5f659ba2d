package com.zc.sq.shop.bean

/**
 * 商品详情
 */
data class GiftDetailBean(
    val canUsePoints:String,//可用卡券
    val content:String,//介绍
    val goodsId:String,//商品ID
    val goodsName:String,//名称
    val imgs:List<Img>,//图片
    val mouthSizeName:String,
    val patternName:String,//纹路
    val points:String,//卡券数量
    val speedLevelName:String,
    val standardName:String,//规格
    val tageName:String,
    val typeName:String,//分类
    val unitName:String,//计件方式
)
