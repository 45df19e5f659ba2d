/*
 * Six-string record that Android can pass between components as a Parcelable. writeToParcel writes
 * the fields in declaration order, and the Parcel constructor reads them back in that same order,
 * so both must change together.
 */
package com.zc.sq.shop.bean

import android.os.Parcel
import android.os.Parcelable

data class QuestionBean(
    val effectDate: String,
    val effectOperator: String,
    val finish: String,
    val id: String,
    val number: String,
    val title: String
) : Parcelable {
    /**
     * Each readString result is forced with !!, so a null string in the parcel throws instead of
     * building the object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(effectDate)
        parcel.writeString(effectOperator)
        parcel.writeString(finish)
        parcel.writeString(id)
        parcel.writeString(number)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when rebuilding QuestionBean from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<QuestionBean> {
        override fun createFromParcel(parcel: Parcel): QuestionBean {
            return QuestionBean(parcel)
        }

        override fun newArray(size: Int): Array<QuestionBean?> {
            return arrayOfNulls(size)
        }
    }
}
