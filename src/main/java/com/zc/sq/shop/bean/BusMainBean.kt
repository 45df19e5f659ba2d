/*
 * Read-only pairing of a comType string with its list of ItemList entries.
 */
package com.zc.sq.shop.bean

data class BusMainBean(
    val comType: String,
    val items: List<ItemList>
)
