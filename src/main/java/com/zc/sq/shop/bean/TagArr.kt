/*
 * Pairs an id with a name, both kept as strings.
 */
package com.zc.sq.shop.bean

data class TagArr(
    val id: String,
    val name: String
)
