/*
 * Holds three required non-null strings: carTagId, name and tp.
 */
package com.zc.sq.shop.bean

data class ItemList(
    val carTagId: String,
    val name: String,
    val tp: String
)
