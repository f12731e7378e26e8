/*
 * Wraps the file-version reply payload, one optional FileFileVersion under the key version, and
 * converts it to and from a Bam JSON object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FileGetFileVersionURLData(
    /** 文件版本信息 */
    val version: FileFileVersion? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "version" to bamValueOrNull(version),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileGetFileVersionURLData? {
            // A null input returns null. The version object is decoded by readObject with
            // FileFileVersion::fromJson.
            if (json == null) return null
            return FileGetFileVersionURLData(
                version = readObject(json.fields["version"], FileFileVersion::fromJson),
            )
        }
    }
}
