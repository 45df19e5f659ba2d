/*
 * Wraps only a Detail list and carries no page count.
 */
package com.zc.sq.shop.bean

data class IntegralMallPoint(val detail: List<Detail>)
