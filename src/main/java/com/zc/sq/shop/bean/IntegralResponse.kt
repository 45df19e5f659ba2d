/*
 * Carries just a page number, which is 1 when not given.
 */
package com.zc.sq.shop.bean

data class IntegralResponse(val pageNo : Int = 1)
