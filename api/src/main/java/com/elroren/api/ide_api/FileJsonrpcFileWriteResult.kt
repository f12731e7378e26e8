/*
 * Holds the outcome of a file write, a success flag plus mtime, ctime and size, and converts it to
 * and from a BamValue object tree. The three numeric fields are kept as Kotlin strings, written
 * with bamInt64NumberOrNull and read back with readInt64.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import kotlin.to

data class FileJsonrpcFileWriteResult(
    val success: Boolean? = null,
    val mtime: String? = null,
    val ctime: String? = null,
    val size: String? = null
) : BamJsonSerializable {

    // Unlike success, the three string fields go through bamInt64NumberOrNull, which pairs with
    // the readInt64 calls in fromJson.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "mtime" to bamInt64NumberOrNull(mtime),
        "ctime" to bamInt64NumberOrNull(ctime),
        "size" to bamInt64NumberOrNull(size)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileWriteResult? {
            // A null object gives a null result, not a result whose fields are all null.
            if (json == null) return null
            return FileJsonrpcFileWriteResult(
                success = readBoolean(json.fields["success"]),
                mtime = readInt64(json.fields["mtime"]),
                ctime = readInt64(json.fields["ctime"]),
                size = readInt64(json.fields["size"])
            )
        }
    }
}
