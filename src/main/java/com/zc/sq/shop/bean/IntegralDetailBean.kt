/*
 * Groups a points string, a DetailBean list and a page count that defaults to 1 when omitted.
 */
package com.zc.sq.shop.bean

data class IntegralDetailBean(
    val canUsePoints : String,
    val details : List<DetailBean>,
    val totalPage : Int = 1
    )
