/*
 * Pairs a name with a mutable checked flag, which defaults to false.
 */
package com.zc.sq.shop.bean

data class HartPartBean(val name: String, var isCheck: Boolean = false)
