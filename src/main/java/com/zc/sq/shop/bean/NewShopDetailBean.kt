/*
 * Immutable value type whose twelve fields, including both image fields, are all non-null Strings
 * without defaults.
 */
package com.zc.sq.shop.bean

data class NewShopDetailBean(
    val address: String,
    val applyType: String,
    val dates: String,
    val id: String,
    val linkName: String,
    val linkPhone: String,
    val mtImages: String,
    val number: String,
    val remark: String,
    val shopName: String,
    val tagName: String,
    val yyImages: String,
)
