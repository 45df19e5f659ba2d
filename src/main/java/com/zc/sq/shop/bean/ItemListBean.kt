package com.zc.sq.shop.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** 出库记录 */
@Parcelize
data class ItemListBean(
    val id: String = "",
    val date: String = "",
    val dateTime: String? = null,
    val number: String = "",
    val secondClientName: String = "",
    val sumNum: String = "",
    val data: List<DataList> = emptyList()
) : Parcelable
