/*
 * Read-only record of a shop application holding its type, dates, number, shop name and status,
 * all as strings.
 */
package com.zc.sq.shop.bean

data class ShopNewBean(
    val applyType: String,
    val dates: String,
    val id: String,
    val number: String,
    val shopName: String,
    val status: String
)
