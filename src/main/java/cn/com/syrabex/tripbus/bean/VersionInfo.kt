/*
 * Holds an app version's code, name, description, URL and must-upgrade flag, and makes it a
 * Parcelable so Android components can pass it between each other. The Parcel constructor reads
 * fields in the same order that writeToParcel writes them, and CREATOR is the hook the platform
 * calls to rebuild instances and arrays.
 */
package cn.com.syrabex.tripbus.bean

import android.os.Parcel
import android.os.Parcelable

data class VersionInfo(
        var versionCode: Int,
        var versionName: String,
        var versionDesc: String,
        var versionUrl: String,
        var isMustUpgrade: Char) : Parcelable {
    /**
     * Reads must mirror writeToParcel's order exactly; swapping two lines would hand values to the
     * wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readByte().toChar()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(versionCode)
        writeString(versionName)
        writeString(versionDesc)
        writeString(versionUrl)
        // The flag crosses as one byte via toByte and comes back through toChar.
        writeByte(isMustUpgrade.toByte())
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VersionInfo> = object : Parcelable.Creator<VersionInfo> {
            override fun createFromParcel(source: Parcel): VersionInfo = VersionInfo(source)
            override fun newArray(size: Int): Array<VersionInfo?> = arrayOfNulls(size)
        }
    }
}
