/*
 * Wraps one mutable list of strings that callers may change in place.
 */
package com.zc.sq.shop.bean

data class CompanyListBean(
    val list: MutableList<String>
)
