/*
 * One page of AttrValueResponse results with the total page count. Both values may be null.
 */
package com.zc.sq.shop.bean

data class AttrMainBean(val result: List<AttrValueResponse>? = null, val totalPage: Int? = null)
