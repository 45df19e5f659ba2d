/*
 * One page of ShopNewBean results; pageNo and totalPage default to 1 in constructor calls.
 */
package com.zc.sq.shop.bean

data class NewShopMainBean(val pageNo:Int=1, val totalPage:Int=1, val result: List<ShopNewBean>)
