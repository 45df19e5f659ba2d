/*
 * Immutable value type of five non-null String fields, compared and copied by value.
 */
package com.zc.sq.shop.bean

data class MyInfoBean(
    val canUsePoints: String,
    val dfh: String,
    val dsh: String,
    val operatorName: String,
    val secondClientName: String
)
