/*
 * Names a group that holds an ItemX list, and equality compares both list and name.
 */
package com.zc.sq.shop.bean

data class Item(
    val items: List<ItemX>,
    val name: String
)
