/*
 * Pairs a username with a password; both are required non-null strings.
 */
package com.zc.sq.shop.bean

data class LoginRequest(
    val username: String,
    val password: String
)
