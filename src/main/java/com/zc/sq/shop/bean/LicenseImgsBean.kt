/*
 * Holds one image's id and src string; equality compares both fields.
 */
package com.zc.sq.shop.bean

data class LicenseImgsBean(
    val id: String,
    val src: String
)
