/*
 * Pairs an Int imageRes value with a title string for one item.
 */
package com.zc.sq.shop.bean

data class MineItemBean(
    val imageRes: Int,
    val title: String
)
