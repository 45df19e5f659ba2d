/*
 * Immutable data class pairing a string id with a name string.
 */
package com.zc.sq.shop.bean

data class TypeArr(val id: String,
                   val name: String)
