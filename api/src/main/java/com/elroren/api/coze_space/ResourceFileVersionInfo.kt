/*
 * Describes one version of a resource file: its number, description, file URI, two timestamps and
 * a remark. It converts that version to and from a BAM JSON object under snake_case keys. toJson
 * and fromJson list the same six keys, so renaming a key in one must be matched in the other to
 * keep round trips working.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * The version and both time fields are Doubles, so they are read with readDouble and written
 * through bamValueOrNull like the String fields.
 */
data class ResourceFileVersionInfo(
    val version: Double? = null,
    val desc: String? = null,
    val fileUri: String? = null,
    val versionTime: Double? = null,
    val updateTime: Double? = null,
    val remark: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "version" to bamValueOrNull(version),
        "desc" to bamValueOrNull(desc),
        "file_uri" to bamValueOrNull(fileUri),
        "version_time" to bamValueOrNull(versionTime),
        "update_time" to bamValueOrNull(updateTime),
        "remark" to bamValueOrNull(remark),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceFileVersionInfo? {
            if (json == null) return null
            return ResourceFileVersionInfo(
                version = readDouble(json.fields["version"]),
                desc = readString(json.fields["desc"]),
                fileUri = readString(json.fields["file_uri"]),
                versionTime = readDouble(json.fields["version_time"]),
                updateTime = readDouble(json.fields["update_time"]),
                remark = readString(json.fields["remark"]),
            )
        }
    }
}
