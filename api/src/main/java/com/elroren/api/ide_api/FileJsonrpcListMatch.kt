/*
 * Models one directory listing entry, converting to and from a BamValue object keyed by the
 * property names. Besides path, it carries an isDirectory flag, which goes through bamValueOrNull
 * and readBoolean. size, ctime and mtime are Strings in Kotlin but use the int64 helpers in both
 * directions, as the grep match does.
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

data class FileJsonrpcListMatch(
    val path: String? = null,
    val isDirectory: Boolean? = null,
    val size: String? = null,
    val ctime: String? = null,
    val mtime: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
        "isDirectory" to bamValueOrNull(isDirectory),
        "size" to bamInt64NumberOrNull(size),
        "ctime" to bamInt64NumberOrNull(ctime),
        "mtime" to bamInt64NumberOrNull(mtime)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcListMatch? {
            // Null input returns null instead of an empty entry.
            if (json == null) return null
            return FileJsonrpcListMatch(
                path = readString(json.fields["path"]),
                isDirectory = readBoolean(json.fields["isDirectory"]),
                size = readInt64(json.fields["size"]),
                ctime = readInt64(json.fields["ctime"]),
                mtime = readInt64(json.fields["mtime"])
            )
        }
    }
}
