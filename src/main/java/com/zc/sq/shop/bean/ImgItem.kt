/*
 * Immutable single-field holder for an image source string, compared by value.
 */
package com.zc.sq.shop.bean

data class ImgItem(val imgSrc : String)
