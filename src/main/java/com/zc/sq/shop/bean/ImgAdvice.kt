/*
 * Wraps a single image source string, and equality compares only that string.
 */
package com.zc.sq.shop.bean

data class ImgAdvice(val imgSrc: String)
