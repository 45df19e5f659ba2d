/*
 * Holds one goods record; the val chakraTypesNames list can still be changed in place.
 */
package com.zc.sq.shop.bean

data class GoodsArr(
    val id: String,
    val imgUrl : String,
    val isNewSign : String,
    val name:String,
    val chakraTypesNames : MutableList<String>
)
