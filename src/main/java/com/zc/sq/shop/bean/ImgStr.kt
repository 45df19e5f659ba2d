/*
 * Holds one image address string, whose field is named imgUrl rather than imgSrc.
 */
package com.zc.sq.shop.bean

data class ImgStr(val imgUrl : String)
