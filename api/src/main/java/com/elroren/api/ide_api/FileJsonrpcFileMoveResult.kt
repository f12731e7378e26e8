/*
 * Holds the outcome of a file move (a success flag, a path and mtime) and converts it to and from
 * BamValue objects under matching keys.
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

data class FileJsonrpcFileMoveResult(
    val success: Boolean? = null,
    val path: String? = null,
    val mtime: String? = null
) : BamJsonSerializable {
    /**
     * mtime is kept as a String, yet it is written with bamInt64NumberOrNull and read with
     * readInt64, while path goes through the generic value and string helpers.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "success" to bamValueOrNull(success),
            "path" to bamValueOrNull(path),
            "mtime" to bamInt64NumberOrNull(mtime)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileMoveResult? {
            if (json == null) return null
            return FileJsonrpcFileMoveResult(
                success = readBoolean(json.fields["success"]),
                path = readString(json.fields["path"]),
                mtime = readInt64(json.fields["mtime"]),
            )
        }
    }
}
