/*
 * Carries the outcome of a file patch call, a success flag and an mtime, and converts it to and
 * from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class FileJsonrpcFilePatchResult(
    val success: Boolean? = null,

    val mtime: String? = null
) : BamJsonSerializable {
    /**
     * mtime is a String in Kotlin, but it is written with bamInt64NumberOrNull and read back with
     * readInt64, so both directions pass through the int64 helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "mtime" to bamInt64NumberOrNull(mtime)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFilePatchResult? =
            json?.let {
                FileJsonrpcFilePatchResult(
                    success = readBoolean(it.fields["success"]),
                    mtime = readInt64(it.fields["mtime"])
                )
            }
    }
}
