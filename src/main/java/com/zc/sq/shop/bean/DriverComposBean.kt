/*
 * Data record of an id, a name and a mutable time value that Android can write into and rebuild
 * from a Parcel.
 */
package com.zc.sq.shop.bean

import android.os.Parcel
import android.os.Parcelable

data class DriverComposBean(val id: String, val name: String, var currenttime: Long) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null string makes the !! throw
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeLong(currenttime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DriverComposBean> {
        override fun createFromParcel(parcel: Parcel): DriverComposBean {
            return DriverComposBean(parcel)
        }

        override fun newArray(size: Int): Array<DriverComposBean?> {
            return arrayOfNulls(size)
        }
    }
}
