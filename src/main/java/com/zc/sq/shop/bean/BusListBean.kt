/*
 * Groups ItemList entries under a brand name; items and the expand flag stay reassignable, and the
 * group starts expanded.
 */
package com.zc.sq.shop.bean

data class BusListBean(
    val brandName: String,
    var items: List<ItemList>,
    var isExpand: Boolean = true
)
