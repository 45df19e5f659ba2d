/*
 * One page of AttrValueResponse2 results with the total page count. Both values may be null.
 */
package com.zc.sq.shop.bean

data class AttrMainBean2(val result: List<AttrValueResponse2>? = null, val totalPage: Int? = null)
