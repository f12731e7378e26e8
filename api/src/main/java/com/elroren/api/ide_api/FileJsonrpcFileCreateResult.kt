/*
 * Holds the result payload of a file-create reply and maps it to and from a BamValue object.
 * success and path go through the generic helpers, while mtime, ctime and size are kept as strings
 * but pass through the int64 helpers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileJsonrpcFileCreateResult(
    val success: Boolean? = null,
    val path: String? = null,
    val mtime: String? = null,
    val ctime: String? = null,
    val size: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "path" to bamValueOrNull(path),
        "mtime" to bamInt64NumberOrNull(mtime),
        "ctime" to bamInt64NumberOrNull(ctime),
        "size" to bamInt64NumberOrNull(size),
    )

    companion object {
        // The keys read here match the ones toJson writes, so a round trip keeps each field under
        // the same name.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileCreateResult? = if (json == null) null else FileJsonrpcFileCreateResult(
            success = readBoolean(json.fields.get("success")),
            path = readString(json.fields.get("path")),
            mtime = readInt64(json.fields.get("mtime")),
            ctime = readInt64(json.fields.get("ctime")),
            size = readInt64(json.fields.get("size")),
        )
    }
}
