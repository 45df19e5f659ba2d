/*
 * A parcelable row of goods name, count and tyre number strings, all defaulting to empty or zero.
 */
package com.zc.sq.shop.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DataList(
    val goodsName: String = "",
    val num: Int = 0,
    val tyreNums: List<String> = emptyList()
) : Parcelable
