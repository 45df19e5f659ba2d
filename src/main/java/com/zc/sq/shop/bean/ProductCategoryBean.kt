/*
 * Groups seven typed lists into one immutable value, with data-class equality, hashing, copying
 * and toString.
 */
package com.zc.sq.shop.bean

data class ProductCategoryBean(
    val layerArr: List<LayerArr>,
    val mouthSizeArr: List<MouthSizeArr>,
    val standardArr: List<StandardArr>,
    val patternArr: List<PatternArr>,
    val tagArr: List<TagArr>,
    val typeArr: List<TypeArr>,
    val goodsClassArr: List<GoodsClassArr>
)
