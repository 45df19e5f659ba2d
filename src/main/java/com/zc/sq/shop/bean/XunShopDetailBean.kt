package com.zc.sq.shop.bean

/**
 * Immutable pair of an image id and an image URL, both strings.
 */
data class XunShopDetailBean(val imgId: String,
                             val imgUrl: String)
