/*
 * Immutable record of one advice entry: the left message with its date and operator, the reply
 * with its own, plus images and state.
 */
package com.zc.sq.shop.bean

data class AdviceDetailBean(
    val backContent: String,
    val backDate: String,
    val backOperator: String,
    val backSignForLeave: String,
    val comName: String,
    val id: String,
    val imgs: List<ImgAdvice>,
    val isCanBack: Boolean,
    val leaveContent: String,
    val leaveDate: String,
    val leaveOperator: String,
    val secondClientName: String,
    val state: String
)
