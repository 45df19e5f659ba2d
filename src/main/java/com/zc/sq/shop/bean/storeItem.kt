package com.zc.sq.shop.bean

/**
 * Immutable item of goodsId, name and num; num is a String, not a number.
 */
data class storeItem(val goodsId: String,
                     val name: String,
                     val num: String)
