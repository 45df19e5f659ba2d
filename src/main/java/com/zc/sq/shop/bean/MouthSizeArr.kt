/*
 * Immutable id and name string pair with generated equals, hashCode and copy.
 */
package com.zc.sq.shop.bean

data class MouthSizeArr(
    val id: String,
    val name: String
)
