/*
 * Converts a file version record to and from a Bam JSON object keyed in snake_case. createdAt and
 * size are Kotlin strings, but both directions treat them as int64 numbers through the int64
 * helpers. The other three fields go through the plain string helpers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 文件版本 */
data class FileFileVersion(
    /** 版本id */
    val versionId: String? = null,
    /** 文件路径 */
    val fileUri: String? = null,
    /** 创建时间 */
    val createdAt: String? = null,
    /** 文件大小 */
    val size: String? = null,
    /** 文件链接 */
    val fileUrl: String? = null
) : BamJsonSerializable {
    /**
     * createdAt and size use bamInt64NumberOrNull instead of bamValueOrNull, which matches
     * readInt64 in fromJson; changing one side alone breaks the round trip.
     */
    override fun toJson() = bamObject(
        "version_id" to bamValueOrNull(versionId),
        "file_uri" to bamValueOrNull(fileUri),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "size" to bamInt64NumberOrNull(size),
        "file_url" to bamValueOrNull(fileUrl)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileFileVersion? {
            // A missing object gives a null version.
            json ?: return null
            return FileFileVersion(
                readString(json.fields["version_id"]),
                readString(json.fields["file_uri"]),
                readInt64(json.fields["created_at"]),
                readInt64(json.fields["size"]),
                readString(json.fields["file_url"])
            )
        }
    }
}
