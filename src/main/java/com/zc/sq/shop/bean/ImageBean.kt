/*
 * Pairs an image URL with its id; both are required strings.
 */
package com.zc.sq.shop.bean

data class ImageBean(val imgUrl: String, val imgId: String)
