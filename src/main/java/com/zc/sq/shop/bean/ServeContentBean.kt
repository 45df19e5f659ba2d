/*
 * Named item whose check flag is a var and can be toggled, while id and name stay fixed.
 */
package com.zc.sq.shop.bean

data class ServeContentBean(
    var check: Boolean,
    val id: String,
    val name: String
)
