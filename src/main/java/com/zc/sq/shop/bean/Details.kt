/*
 * Immutable record holding an ID together with full and short names.
 */
package com.zc.sq.shop.bean

data class Details(val id : String,//ID
val name : String,
val shortName : String)
