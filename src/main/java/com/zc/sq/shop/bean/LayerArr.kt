/*
 * Holds an id and name; the data class compares instances by both values.
 */
package com.zc.sq.shop.bean

data class LayerArr(
    val id: String,
    val name: String
)
