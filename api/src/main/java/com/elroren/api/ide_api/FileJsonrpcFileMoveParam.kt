/*
 * Carries the arguments of a file move (source path, destination path and overwrite flag) and maps
 * them to and from a flat BamValue object of string and boolean fields.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * file move
 */
public data class FileJsonrpcFileMoveParam(
    /**
     * 源路径
     */
    public val source: String? = null,
    /**
     * 目标路径
     */
    public val destination: String? = null,
    /**
     * 是否覆盖已存在的目标
     */
    public val overwrite: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "source" to bamValueOrNull(source),
        "destination" to bamValueOrNull(destination),
        "overwrite" to bamValueOrNull(overwrite),
    )

    public companion object {
        // A null input gives null. Otherwise each of the three properties is looked up by its key,
        // so a missing or mistyped entry is left to readString or readBoolean to resolve.
        public fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileMoveParam? = json?.let {
            FileJsonrpcFileMoveParam(
            source = readString(it.fields["source"]),
            destination = readString(it.fields["destination"]),
            overwrite = readBoolean(it.fields["overwrite"]),
            )
        }
    }
}
