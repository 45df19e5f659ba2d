/*
 * Immutable holder of seven AttrValueResponse lists plus a page count.
 */
package com.zc.sq.shop.bean

data class ProductAttrListBean(
    val layerArr: List<AttrValueResponse>,
    val mouthSizeArr: List<AttrValueResponse>,
    val standardArr: List<AttrValueResponse>,
    val patternArr: List<AttrValueResponse>,
    val tagArr: List<AttrValueResponse>,
    val typeArr: List<AttrValueResponse>,
    val goodsClassArr: List<AttrValueResponse>,
    val totalPage: Int =1
)
