/*
 * Holds one entry made of a string id paired with its name.
 */
package com.zc.sq.shop.bean

data class StandardArr(
    val id: String,
    val name: String
)
