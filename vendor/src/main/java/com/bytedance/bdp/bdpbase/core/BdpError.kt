/*
 * Carries an error code and message across Parcel boundaries. writeToParcel writes code and then
 * msg, and the Parcel constructor reads them back in that order. A null string read back becomes
 * empty.
 */
package com.bytedance.bdp.bdpbase.core

import android.os.Parcel
import android.os.Parcelable

data class BdpError(val code: Int, val msg: String) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "code:$code, msg:$msg"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BdpError> = object : Parcelable.Creator<BdpError> {
            override fun createFromParcel(parcel: Parcel): BdpError {
                return BdpError(parcel)
            }

            // The slots stay null until filled by the caller.
            override fun newArray(size: Int): Array<BdpError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
