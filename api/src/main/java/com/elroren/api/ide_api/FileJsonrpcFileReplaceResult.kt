/*
 * Holds the outcome of a file replace call and converts it to and from a BamValue object;
 * FileJsonrpcFileReplaceResp parses it from its result key. replacedCount, mtime and size are held
 * as String but written with bamInt64NumberOrNull and read with readInt64, while isAppend uses the
 * boolean helpers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class FileJsonrpcFileReplaceResult(
    val replacedCount: String? = null,
    val mtime: String? = null,
    val size: String? = null,
    val isAppend: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "replacedCount" to bamInt64NumberOrNull(replacedCount),
            "mtime" to bamInt64NumberOrNull(mtime),
            "size" to bamInt64NumberOrNull(size),
            "isAppend" to bamValueOrNull(isAppend),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileReplaceResult? {
            if (json == null) {
                return null
            }

            // Each key is read separately from fields with the reader that matches how toJson
            // wrote it, so parsing mirrors serialization field by field.
            return FileJsonrpcFileReplaceResult(
                replacedCount = readInt64(json.fields["replacedCount"]),
                mtime = readInt64(json.fields["mtime"]),
                size = readInt64(json.fields["size"]),
                isAppend = readBoolean(json.fields["isAppend"]),
            )
        }
    }
}
