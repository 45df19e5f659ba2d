/*
 * Immutable record pairing an image source and tag name with Item entries.
 */
package com.zc.sq.shop.bean

data class ExtentBaseBean(val imgSrc:String,val items:List<Item>,val tagName:String)
