/*
 * Immutable record of eleven required non-null strings, with generated data-class equality,
 * copying and toString.
 */
package com.zc.sq.shop.bean

data class ResultAdvice(
    val backContent: String,
    val backDate: String,
    val backOperator: String,
    val backSignForLeave: String,
    val comName: String,
    val id: String,
    val leaveContent: String,
    val leaveDate: String,
    val leaveOperator: String,
    val lookSignForBack: String,
    val lookSignForLeave: String
)
