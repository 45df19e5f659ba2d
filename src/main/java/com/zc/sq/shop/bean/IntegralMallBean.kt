/*
 * Pairs a Details list with a page count that has no default, so every construction must supply
 * it.
 */
package com.zc.sq.shop.bean

data class IntegralMallBean(
    val detail: List<Details>,
    val totalPage : Int)
