/*
 * Pairs a total score string with its list of RoadListBean entries.
 */
package com.zc.sq.shop.bean

data class RoadShopBean(

    val sumScoreValue: String,
    val arrList: List<RoadListBean>
)
