/*
 * Holds one after-sales list entry of nine string fields, and lets Android pass it between
 * components by writing the fields to a Parcel and reading them back in one fixed order.
 */
package com.zc.sq.shop.bean

import android.os.Parcel
import android.os.Parcelable

data class ShouHouItemBean(
    val dates: String,
    val dot: String,
    val id: String,
    val number: String,
    val patternName: String,
    val standardName: String,
    val status: String,
    val tyreNumber: String,
    val compersonnelSign: String
):Parcelable{
    /**
     * Reads the nine strings back in the exact order writeToParcel wrote them, and a null string
     * makes its !! throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Any change to the field order here must be matched in the Parcel constructor, or values land
     * in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dates)
        parcel.writeString(dot)
        parcel.writeString(id)
        parcel.writeString(number)
        parcel.writeString(patternName)
        parcel.writeString(standardName)
        parcel.writeString(status)
        parcel.writeString(tyreNumber)
        parcel.writeString(compersonnelSign)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through a static field named CREATOR, so the companion must keep
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<ShouHouItemBean> {
        override fun createFromParcel(parcel: Parcel): ShouHouItemBean {
            return ShouHouItemBean(parcel)
        }

        override fun newArray(size: Int): Array<ShouHouItemBean?> {
            return arrayOfNulls(size)
        }
    }

}
