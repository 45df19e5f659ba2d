/*
 * Immutable picture record pairing an id with an image URL, plus an optional image id.
 */
package com.zc.sq.shop.bean

data class PicBean(val id: String, val imgUrl: String, val imgId: String = "")
