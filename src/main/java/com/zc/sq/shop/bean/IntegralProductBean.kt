/*
 * Pairs a DetailMall list with totalPage, which defaults to 1 when omitted.
 */
package com.zc.sq.shop.bean

data class IntegralProductBean(val detail: List<DetailMall>, val totalPage: Int = 1)
