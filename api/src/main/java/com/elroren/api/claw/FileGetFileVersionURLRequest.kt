/*
 * Describes which file version URL to ask for. The file is named by a path or a snapshot URI, with
 * an optional claw id and version id. All four string properties map to and from Bam JSON under
 * snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileGetFileVersionURLRequest(
    /** 文件路径 - 支持：项目路径、/claw/、IM URI、builtin://
Claw原始路径，（如 /claw/xxx.html）；
IM 附件（如 im://session/x）；
内建文件（如：`builtin://files/abc.xlsx`）等；
违禁路径如：/proc、/dev、/etc等，返回403错误；不存在返回404错误
 */
    val filePath: String? = null,
    /** Claw ID - 当传入非全路径URI时，该字段必填；当传入全路径URI时，则无需传该字段 */
    val clawId: String? = null,
    /** 文件访问快照 URI */
    val fileUri: String? = null,
    /** 文件版本ID */
    val versionId: String? = null,
) : BamJsonSerializable {
    /**
     * All four fields are plain strings written with bamValueOrNull, so none of them is turned
     * into a number the way the ids in the file-tree request are.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to bamValueOrNull(filePath),
        "claw_id" to bamValueOrNull(clawId),
        "file_uri" to bamValueOrNull(fileUri),
        "version_id" to bamValueOrNull(versionId),
    )

    companion object {
        // A null object returns null. The keys read here must match those written by toJson, or a
        // value is lost on a round trip.
        fun fromJson(json: BamValue.ObjectValue?): FileGetFileVersionURLRequest? {
            if (json == null) return null
            return FileGetFileVersionURLRequest(
                filePath = readString(json.fields["file_path"]),
                clawId = readString(json.fields["claw_id"]),
                fileUri = readString(json.fields["file_uri"]),
                versionId = readString(json.fields["version_id"]),
            )
        }
    }
}
