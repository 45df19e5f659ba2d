/*
 * Pairs an image id with its src string, both read-only and compared by value as a data class.
 */
package com.zc.sq.shop.bean

data class ShopImgsBean(
    val id: String,
    val src: String
)
