package com.zc.sq.shop.bean

/**
 * Paging fields default to 1, which means a single page when no values are supplied.
 */
data class ShouHouBean(
    val pageNo: Int = 1,
    val totalPage: Int = 1,
    val result: MutableList<ShouHouItemBean>
)

/**
 *
standardName   规格
patternName    花纹
 *
 */
