/*
 * Pairs a fileId with a name. Both default to empty strings.
 */
package com.zc.sq.shop.bean

data class ItemX(val fileId: String = "", val name: String = "")
