/*
 * Pairs a goods class id with its name; equality compares both fields.
 */
package com.zc.sq.shop.bean

data class GoodsClassArr(
    val id: String,
    val name: String,
)
