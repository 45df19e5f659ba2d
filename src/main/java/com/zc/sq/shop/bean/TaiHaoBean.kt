/*
 * Pairs a num string with a currenttime Long, the only field that can be reassigned.
 */
package com.zc.sq.shop.bean

data class TaiHaoBean(
    val num: String,
    var currenttime: Long
)
