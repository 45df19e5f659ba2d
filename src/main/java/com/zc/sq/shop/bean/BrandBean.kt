/*
 * Immutable brand record holding an id, image URL, name and short name.
 */
package com.zc.sq.shop.bean

data class BrandBean(
    val id: String,
    val imgUrl: String,
    val name: String,
    val shortName: String
)
