/*
 * Every field is reassignable and has a default: empty strings, a new empty mutable CarTypeBean
 * list, and isExpand false. The class can therefore be built with no arguments and filled in
 * later.
 */
package com.zc.sq.shop.bean

data class CarTypeParams(
    var comType: String = "",
    var kacheLeixing: String = "",
    var kacheQuDongXingShi: String = "",
    var madeYear: String = "",
    var carTypeList: MutableList<CarTypeBean> = mutableListOf(),
    var isExpand: Boolean = false
)
