package com.zc.sq.shop.bean

/**
 * Immutable record of id, checkSign, imgCount, and year and month kept as strings.
 */
data class XunListBean(val checkSign: String,
                       val id: String,
                       val imgCount: Int,
                       val month: String,
                       val year: String)
