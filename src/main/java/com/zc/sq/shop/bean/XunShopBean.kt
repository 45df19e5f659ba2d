package com.zc.sq.shop.bean

/**
 * Pairs an integer scoreValue with a list of XunListBean records.
 */
data class XunShopBean(val scoreValue: Int,
                       val arrList: List<XunListBean>)
