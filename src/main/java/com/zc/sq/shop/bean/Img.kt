/*
 * Holds one image source string as an immutable value with generated equality, hashing and copy.
 */
package com.zc.sq.shop.bean

data class Img(val imgSrc: String)
