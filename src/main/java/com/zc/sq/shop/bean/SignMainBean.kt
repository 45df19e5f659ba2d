/*
 * Wraps a list of SignListBean items in a single field named list.
 */
package com.zc.sq.shop.bean

import java.util.ArrayList

data class SignMainBean(
    val list: ArrayList<SignListBean>

)
