/*
 * Groups client and company personnel names and contact fields, each a non-null String.
 */
package com.zc.sq.shop.bean

data class CustomerBean(
    val clientComPersonnelMobile: String,
    val clientComPersonnelName: String,
    val clientName: String,
    val comName: String,
    val comPersonnelName: String,
    val comPersonnelTel: String
)
