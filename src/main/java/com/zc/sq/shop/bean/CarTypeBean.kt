/*
 * One car type, stored as an id and a name and compared by value.
 */
package com.zc.sq.shop.bean

data class CarTypeBean(
    val id: String,
    val name: String
)
